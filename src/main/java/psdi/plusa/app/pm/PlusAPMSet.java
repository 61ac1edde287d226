package psdi.plusa.app.pm;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.app.pm.PMSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusAPMSet extends PMSet implements PlusAPMSetRemote {
	/**
	 * Returns the set's own vector of loaded rows, not a copy, so changes made through it change
	 * the set itself.
	 */
	public Vector mboVec() {
		return mboVec;
	}

	public PlusAPMSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	// override getMboInstance to return a PlusAPM object rather then a parent PM
	// object
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusAPM(ms);
	}
}
