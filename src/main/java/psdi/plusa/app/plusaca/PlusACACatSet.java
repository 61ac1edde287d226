/*
 * Set of catalog entries that treats company plus item as the key. It rewrites two errors in terms
 * the user edits. A missing item is reported under the part field's title. A sqlWithIdentifier
 * failure during save is reported as a duplicate key that lists part, rev and company with their
 * titles.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfoStatic;
import psdi.txn.MXTransaction;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class PlusACACatSet extends MboSet implements PlusACACatSetRemote
{
    public PlusACACatSet(MboServerInterface msi) throws RemoteException
    {
        super(msi);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusACACat(ms);
    }
    
    public String[] getKeyAttributes()
        throws RemoteException
    {
        return ((new String[] {
            "company", "item"
        }));
    }
    
    public void validate()
        throws MXException, RemoteException
    {
        try
        {
            super.validate();
        }
        catch(MXException mxe)
        {
            // item is built from part in PlusACACat.validateAttributes, so a "null" error naming
            // item's title is reported under part's title instead. Every other error is rethrown
            // unchanged.
            if(mxe.getErrorGroup().equals("system") && mxe.getErrorKey().equals("null"))
            {
                MboRemote mbo = getMbo();
                MboValueInfoStatic mvi1 = mbo.getMboValueInfoStatic("item");
                Object parameters[] = mxe.getParameters();
                if(parameters != null && parameters.length > 0 && parameters[0].equals(mvi1.getTitle()))
                {
                    Object param[] = {
                        mbo.getMboValueInfoStatic("part").getTitle()
                    };
                    throw new MXApplicationException("system", "null", param);
                }
            }
            throw mxe;
        }
    }

    public void saveTransaction(MXTransaction tran) throws MXException, RemoteException
    {
        try
        {
            super.saveTransaction(tran);
        }
        catch(MXSystemException mxse)
        {
            // Any sqlWithIdentifier failure is assumed to be a key clash on the current row. The
            // message reads like "Part=A100, Rev=B, Company=ACME", using the real field titles.
            if(mxse.getErrorGroup().equalsIgnoreCase("system") && mxse.getErrorKey().equalsIgnoreCase("sqlWithIdentifier"))
            {
                MboRemote mbo = getMbo();
                MboValueInfoStatic mvi1 = mbo.getMboValueInfoStatic("part");
                MboValueInfoStatic mvi2 = mbo.getMboValueInfoStatic("rev");
                MboValueInfoStatic mvi3 = mbo.getMboValueInfoStatic("company");
                String arr[] = {
                    mvi1.getTitle() + "=" + mbo.getString("part") + ", " + 
                    mvi2.getTitle() + "=" + mbo.getString("rev") + ", " + 
                    mvi3.getTitle() + "=" + mbo.getString("company")
                };
                throw new MXApplicationException("system", "duplicatekey", arr);
            }
            throw mxse;
        }
    }
}
