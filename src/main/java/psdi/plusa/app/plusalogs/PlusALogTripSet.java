/*
 * Set whose getMboInstance factory builds each row as a PlusALogTrip, so rows loaded or added
 * through it get that class.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusALogTripSet extends MboSet implements PlusALogTripSetRemote {
	public PlusALogTripSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusALogTrip(ms);
	}
}
