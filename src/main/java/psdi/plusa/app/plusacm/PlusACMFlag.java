/*
 * Plain record type for flag rows, with no behavior beyond the base record.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PlusACMFlag extends Mbo implements PlusACMFlagRemote {

    public PlusACMFlag(MboSet ms) throws RemoteException {
        super(ms);
    }
}
