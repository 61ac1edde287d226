/*
 * Row set whose getMboInstance builds each row as a PlusACMXCat, so each category row carries that
 * class's logic.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.util.MXException;

public class PlusACMXCatSet extends psdi.mbo.MboSet implements psdi.plusa.app.plusacm.PlusACMXCatSetRemote {
	public PlusACMXCatSet(psdi.mbo.MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	protected psdi.mbo.Mbo getMboInstance(psdi.mbo.MboSet ms) throws MXException, RemoteException {
		return(new PlusACMXCat(ms));
	}
}
