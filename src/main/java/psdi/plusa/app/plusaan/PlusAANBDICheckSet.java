/*
 * Set whose only override, getMboInstance, makes each row it creates a PlusAANBDICheck, pairing
 * this set with that record class.
 */
package psdi.plusa.app.plusaan;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusAANBDICheckSet extends MboSet implements PlusAANBDICheckSetRemote
{
    public PlusAANBDICheckSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
    {
        return new PlusAANBDICheck(mboset);
    }
}
