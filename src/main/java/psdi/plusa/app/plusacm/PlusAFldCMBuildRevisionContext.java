package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusAFldCMBuildRevisionContext extends MAXTableDomain
{

    public PlusAFldCMBuildRevisionContext(MboValue mbv)
    {
        super(mbv);
        setRelationship("PLUSACMREVISION", "revision = :revisioncontext");
        setLookupKeyMapInOrder(new String[] { "revisioncontext" }, new String[] { "revision" });

        // Restricts the lookup to revisions of the model's parent build. The model is the owner
        // itself, or is found from an on/off owner's modelid.
        MboRemote mbo = mbv.getMbo();
        MboRemote owner = mbo.getOwner();
        try
        {
            if (owner != null)
            {  
                MboRemote model = null;
                if (owner.isBasedOn("PLUSACMMODEL"))
                    model = owner;
                else if (owner.isBasedOn("PLUSASAONOFF"))
                    model = owner.getMboSet("$PLUSACMMODEL", "PLUSACMMODEL", "plusacmmodelid = :modelid").getMbo(0);

                if (model != null)
                {
                    // Only the first parent build is used. With none, the list stays unrestricted.
                    MboRemote cmBuild = model.getMboSet("PLUSACMPARENTBUILD").getMbo(0);
                    if (cmBuild != null)
                    {
                        // Query string to restrict search for CM Revision to
                        // CM Revisions of the model's parent build
                        SqlFormat sqf = new SqlFormat("buildid = :1");
                        sqf.setLong(1, cmBuild.getUniqueIDValue());
                        setListCriteria(sqf.format());
                    }
                }
            }
        }
        catch (RemoteException e)
        {
            // Exceptions are printed, and the list is left without the build restriction.
            e.printStackTrace();
        }
        catch (MXException e)
        {
            e.printStackTrace();
        }
    }

    // When initializing, sets value of revision context to the existing
    // revision, if editing an on/off asset, to the most recent draft, pending,
    // or active revision if creating a new asset, or to 0 if no choices exist
    public void initValue() throws MXException, java.rmi.RemoteException
    {
        super.initValue();
        MboValue mv = getMboValue();
        MboRemote mbo = mv.getMbo();
        MboRemote owner = mbo.getOwner();
        // If the row is on/off related, set value to its current revision
        if (owner != null && owner.isBasedOn("PLUSASAONOFF"))
        {
            MboRemote currRev = owner.getMboSet("$PLUSACMREVISION", "PLUSACMREVISION",
                    "plusacmrevisionid = :revisionid").getMbo(0);

            if (currRev != null)
                mv.setValue(currRev.getInt("revision"), 11L);
            else
                mv.setValue(0, 11L);
        }
        else
        {
            // If this is a new asset being added, set value to the most recent
            // draft, pending, or active revision
            MboSetRemote mbs = getList();
            // Descending, so the highest revision is the starting candidate.
            mbs.setOrderBy("revision desc");
            mbs.reset();
            MboRemote cmRev = mbs.getMbo(0);
            String currInternalStatus = cmRev == null ? "" : getTranslator().toInternalString("PLUSACMREVSTATUS",
                    cmRev.getString("status"), cmRev);
            // The highest ACTIVE revision wins and stops the walk. Otherwise the highest PENDING
            // wins. A DRAFT replaces only an INACTIVE candidate. Example: 3 DRAFT, 2 PENDING, 1
            // ACTIVE picks 1.
            for (MboRemote mb = mbs.moveFirst(); !currInternalStatus.equals("ACTIVE") && mb != null; mb = mbs
                    .moveNext())
            {
                String mbInternalStatus = getTranslator().toInternalString("PLUSACMREVSTATUS", mb.getString("status"),
                        mb);
                if (mbInternalStatus.equals("ACTIVE"))
                {
                    currInternalStatus = mbInternalStatus;
                    cmRev = mb;
                }
                else if (mbInternalStatus.equals("PENDING") && !currInternalStatus.equals("PENDING"))
                {
                    currInternalStatus = mbInternalStatus;
                    cmRev = mb;
                }
                else if (mbInternalStatus.equals("DRAFT") && currInternalStatus.equals("INACTIVE"))
                {
                    currInternalStatus = mbInternalStatus;
                    cmRev = mb;
                }
            }

            // An empty list gives 0.
            if (cmRev != null)
                getMboValue().setValue(cmRev.getInt("revision"), 11L);
            else
                getMboValue().setValue(0, 11L);
        }
    }

    public MboSetRemote getList() throws MXException, java.rmi.RemoteException
    {
        MboSetRemote mboSet = super.getList();
        // The lookup shows revisions ascending. initValue re-sorts descending before choosing.
        mboSet.setOrderBy("revision");
        mboSet.reset();
        return mboSet;
    }
}
