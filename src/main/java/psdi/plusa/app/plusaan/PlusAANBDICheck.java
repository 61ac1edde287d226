/*
 * Record class with no behavior beyond the base Mbo; PlusAANBDICheckSet creates it.
 */
package psdi.plusa.app.plusaan;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PlusAANBDICheck extends Mbo implements PlusAANBDICheckRemote
{

    public PlusAANBDICheck(MboSet mboset) throws RemoteException
    {
        super(mboset);
    }
}
