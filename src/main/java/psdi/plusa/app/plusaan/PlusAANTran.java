/*
 * Record class with no behavior beyond the base Mbo; PlusAANTranSet creates it.
 */
package psdi.plusa.app.plusaan;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PlusAANTran extends Mbo implements PlusAANTranRemote
{

    public PlusAANTran(MboSet mboset) throws RemoteException
    {
        super(mboset);
    }
}
