package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

/**
 * Domain for the new status attribute; returns the synonym list
 * without the value of the current status.
 */
public class PlusAFldCMConfigNewStatus extends SynonymDomain
{
    public PlusAFldCMConfigNewStatus(MboValue mbv)
    {
        super(mbv);
        setDomainId("PLUSACMCONFSTATUS");
    }

    /**
     * Returns the synonym list with the first entry whose value exactly matches the record's
     * current status taken out, so the current status cannot be picked as the new one.
     */
    public MboSetRemote getList() throws MXException, RemoteException
    {
        Mbo mbo = getMboValue().getMbo();
        String status = mbo.getString("status");

        MboSetRemote mboSetRemote = super.getList();
        // set the iterator at the begin of the list
        mboSetRemote.reset();

        MboRemote mboRemote = mboSetRemote.moveFirst();
        while (mboRemote != null)
        {
             String value = mboRemote.getString("value");
             if (value.equals(status))
             {
                 mboSetRemote.remove(mboRemote);
                 // Only the first match is removed, and the loop stops instead of moving on
                 // through a set that has just changed.
                 break;
             }

             mboRemote = mboSetRemote.moveNext();
        }

        return mboSetRemote;
    }
}
