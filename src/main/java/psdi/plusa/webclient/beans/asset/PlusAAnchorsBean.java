/*
 * Restricts the inherited site-filtered list to active records by adding an active
 * query-by-example condition after initialization.
 */
package psdi.plusa.webclient.beans.asset;

import java.rmi.RemoteException;

import psdi.util.MXException;

public class PlusAAnchorsBean extends PlusASiteFilterBean {

	@Override
	protected void initialize() throws MXException, RemoteException {
		super.initialize();

		// Only select active records
		setQbe("active", "1");
	}
}
