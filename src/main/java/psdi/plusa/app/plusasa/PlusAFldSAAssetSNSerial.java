package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Updates the set when the serial number is changed.
 *
 */
public class PlusAFldSAAssetSNSerial extends MboValueAdapter {

	public PlusAFldSAAssetSNSerial(MboValue mboValue) {
		super(mboValue);
	}

	/**
	 * Every change refreshes the owning set. A set that is not a PlusASAAssetSNSetRemote makes the
	 * cast throw.
	 */
	public void action() throws MXException, RemoteException {
		super.action();
		// data has changed - update description, etc
		((PlusASAAssetSNSetRemote)getMboValue().getMbo().getThisMboSet()).updateFromSerial();	
	}

}
