package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Updates the set when the registration is changed.
 *
 */
public class PlusAFldSAEIRegRegistration extends MboValueAdapter {

	public PlusAFldSAEIRegRegistration(MboValue mboValue) {
		super(mboValue);
	}

	/**
	 * Every change refreshes the owning set. A set that is not a PlusASAEIRegSetRemote makes the
	 * cast throw.
	 */
	public void action() throws MXException, RemoteException {
		super.action();
		// data has changed - update description, etc
		((PlusASAEIRegSetRemote)getMboValue().getMbo().getThisMboSet()).updateFromRegistration();	
	}

}
