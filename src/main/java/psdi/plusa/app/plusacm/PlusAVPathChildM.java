/*
 * Record type with no behaviour beyond the base Mbo.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PlusAVPathChildM extends Mbo implements PlusAVPathChildMRemote {

	public PlusAVPathChildM(MboSet ms) throws RemoteException {
		super(ms);
	}

}
