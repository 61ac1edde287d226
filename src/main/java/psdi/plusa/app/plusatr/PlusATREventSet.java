/*
 * Builds the event rows of a PLUSATR record, and refuses to add new ones once that owning record
 * has left the DRAFT internal status. All other behaviour is inherited from MboSet.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusATREventSet extends MboSet implements PlusATREventSetRemote
{
    public PlusATREventSet(psdi.mbo.MboServerInterface msi) throws RemoteException
    {
        super(msi);
    }

    protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
    {
        return new PlusATREvent(mboset);
    }
    
    @Override
    public MboRemote addAtIndex(long uid, int index) throws MXException, RemoteException
    {
        StatefulMboRemote owner = (StatefulMboRemote) getOwner();
        // Only an owner based on PLUSATR is checked. The test uses the internal status, so any
        // synonym of DRAFT still allows adds, while the error passes the owner's displayed status
        // value as its parameter.
        if((owner != null) && owner.isBasedOn("PLUSATR") && (! owner.getInternalStatus().equalsIgnoreCase("DRAFT")))
        {
            String osStatus = owner.getString("status");
            Object [] params = {osStatus};
            throw new MXApplicationException("plusatr", "cannotAddRow", params);
        }
        
        return super.addAtIndex(uid, index);
    }
}
