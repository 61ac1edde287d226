/*
 * Trip record that adds no behaviour beyond the base Mbo.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusALogTrip extends Mbo implements PlusALogTripRemote {
	public PlusALogTrip(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
}
