package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.util.MXException;

/**
 * One step of an install path (PLUSACMSTEP): the build at that step and the chain of builds up to it. A step belongs
 * to the path it is added under; steps copied from another path take the new path.
 */
public class PlusACMStep extends Mbo {

    public PlusACMStep(MboSet ms) throws RemoteException {
        super(ms);
    }

    public void add() throws MXException, RemoteException {
        super.add();
        MboRemote owner = getOwner();
        if (owner != null && owner.isBasedOn("PLUSACMPATH"))
            setValue("pathid", owner.getUniqueIDValue(), 11L);
    }

    protected boolean skipCopyField(MboValueInfo info) throws RemoteException, MXException {
        return info.getName().equalsIgnoreCase("pathid") || super.skipCopyField(info);
    }
}
