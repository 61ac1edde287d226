/*
 * Set of flag rows whose only job is to create a PlusACMFlag for each record it holds.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusACMFlagSet extends MboSet implements PlusACMFlagSetRemote {

    public PlusACMFlagSet(MboServerInterface ms) throws RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusACMFlag(ms);
    }
}
