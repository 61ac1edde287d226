/*
 * Record type that adds nothing to the base Mbo except its remote interface.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PlusAVPosition extends Mbo implements PlusAVPositionRemote{

	public PlusAVPosition(MboSet ms) throws RemoteException {
		super(ms);
	}

}
