package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Sets the transaction time.
 *
 */
public class PlusAFldSAAssetSNTransTime extends MboValueAdapter {

	public PlusAFldSAAssetSNTransTime(MboValue mboValue) {
		super(mboValue);
	}

	/**
	 * Sets flag 128L on the field every time it is initialised.
	 */
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		getMboValue().setFlag(128L,true);		
	}

	/**
	 * Set the transaction time to the current server time when it is empty.
	 */
	public void validate() throws MXException, RemoteException {
		super.validate();

		MboValue transTime = getMboValue();
		
		if (transTime.isNull()) {
			transTime.setValue(MXServer.getMXServer().getDate(),11L);
		}
	}

	/**
	 * Any change refreshes the owning set, which must be a PlusASAAssetSNSetRemote.
	 */
	public void action() throws MXException, RemoteException {
		super.action();
		// data has changed - update description, etc
		((PlusASAAssetSNSetRemote)getMboValue().getMbo().getThisMboSet()).updateFromSerial();	
	}

}
