package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

/**
 * One step of an install path (PLUSACMSTEP): the build at that step and the chain of builds up to it.
 */
public class PlusACMStep extends Mbo {

    public PlusACMStep(MboSet ms) throws RemoteException {
        super(ms);
    }
}
