/*
 * Set whose getMboInstance makes each row a PlusAANBDIStatus, so its rows get the saved revision,
 * the row color and the mapping lookup.
 */
package psdi.plusa.app.plusaan;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusAANBDIStatusSet extends MboSet implements PlusAANBDIStatusSetRemote
{
    public PlusAANBDIStatusSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
    {
        return new PlusAANBDIStatus(mboset);
    }
}
