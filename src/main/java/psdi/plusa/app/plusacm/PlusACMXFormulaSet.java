/*
 * Row set whose getMboInstance creates each row as a PlusACMXFormula; it adds nothing else of its
 * own.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.util.MXException;

public class PlusACMXFormulaSet extends psdi.mbo.MboSet implements psdi.plusa.app.plusacm.PlusACMXFormulaSetRemote {
	public PlusACMXFormulaSet(psdi.mbo.MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	protected psdi.mbo.Mbo getMboInstance(psdi.mbo.MboSet ms) throws MXException, RemoteException {
		return(new PlusACMXFormula(ms));
	}
}
