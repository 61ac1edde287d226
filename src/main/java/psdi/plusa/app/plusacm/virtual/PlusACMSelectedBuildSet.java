package psdi.plusa.app.plusacm.virtual;

import java.rmi.RemoteException;

import psdi.mbo.FauxMboSet;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.app.plusacm.PlusACMBuildRemote;
import psdi.plusa.app.plusacm.PlusACMModelRemote;
import psdi.security.UserInfo;
import psdi.util.MXException;

public class PlusACMSelectedBuildSet extends FauxMboSet implements PlusACMSelectedBuildSetRemote
{
    private MboSetRemote buildSet = null;
    /**
     * constructor for this mboset.  calls the superclass' constructor
     * @param owner the owner mbo of this mboset
     * @exception java.rmi.RemoteException required by RMI
     */
    public PlusACMSelectedBuildSet(MboRemote owner) throws RemoteException
    {
        super(owner);
    }
    
    /**
     * Returns the mbo set name
     */
    public String getName() throws RemoteException
    {
        return "PLUSACMSELECTEDBUILD";
    }
    
    /**
     * Does nothing; the mbos of this set are supplied by init and updateSelectedBuild.
     */
    public void fetchMbos(int start) throws MXException, RemoteException
    {
    }
    
    public void init(UserInfo ui) throws MXException,RemoteException
    {
        // The "1=2" clause matches no rows, so this set stays empty and only lends its metadata,
        // zombie and default values to this faux set.
        buildSet = ownerMbo.getMboSet("$fauxCMSelectedBuildSet","PLUSACMBUILD","1=2");
        setMboSetInfo(buildSet.getMboSetInfo());
        // The selection starts as the first build of the owner's PLUSACMPARENTBUILD set.
        mboVec.add(0,getOwner().getMboSet("PLUSACMPARENTBUILD").getMbo(0));
        moveTo(0);
    }
    
    public MboRemote getZombie() throws RemoteException
    {
        return buildSet.getZombie();
    }
    
    public String getDefaultValue(String name) throws MXException, RemoteException
    {
        return buildSet.getDefaultValue(name);
    }
    
    public void updateSelectedBuild(MboRemote build) throws RemoteException, MXException
    {
        // The LCN suffix is split only for a model owner; there the build must be a
        // PlusACMBuildRemote or the cast throws.
        if (ownerMbo != null && ownerMbo instanceof PlusACMModelRemote)
        {
            ((PlusACMBuildRemote)build).separateLCNSuffix(ownerMbo.getString("lcnstructure"));
        }
        // The set holds exactly the one selected build at index 0, so the old selection is dropped
        // first.
        mboVec.clear();
        mboVec.add(0,build);
        moveTo(0);
    }
    
}
