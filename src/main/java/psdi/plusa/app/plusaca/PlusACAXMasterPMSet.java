/*
 * Set that creates PlusACAXMasterPM rows for the catalog and master PM link relationships.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusACAXMasterPMSet extends MboSet implements PlusACAXMasterPMSetRemote
{
    public PlusACAXMasterPMSet(MboServerInterface msi)
        throws RemoteException
    {
        super(msi);
    }

    protected Mbo getMboInstance(MboSet ms)
        throws MXException, RemoteException
    {
        return new PlusACAXMasterPM(ms);
    }
}
