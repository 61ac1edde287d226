/*
 * Set class for crew records: the framework calls getMboInstance for each row it builds, so every
 * row in this set is a PlusACrew carrying the crew rules.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * MBOSet class for PlusACrewSet object.
 */

public class PlusACrewSet extends MboSet
     implements PlusACrewSetRemote {

public PlusACrewSet (MboServerInterface ms)
        throws RemoteException {
        super(ms);
    }
         protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException { return new PlusACrew(ms); }

}
