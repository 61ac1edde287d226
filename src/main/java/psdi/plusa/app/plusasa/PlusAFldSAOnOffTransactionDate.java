/*
 * Keeps a transaction date that defaults to the server's current date and may not lie in the
 * future. initValue always fills in the server date. action refills it only when it was cleared,
 * and then resets the TOPASSETMETER set so its rows are requeried for the changed date.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldSAOnOffTransactionDate extends MboValueAdapter {
	public PlusAFldSAOnOffTransactionDate(MboValue mbv) {
		super(mbv);
	}

	@Override
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		MboValue mbv = getMboValue();
		mbv.setValue(MXServer.getMXServer().getDate(), 11L);
		mbv.setFlag(128, true);
	}

	@Override
	public void validate() throws MXException, RemoteException {
		super.validate();
		MboValue mbv = getMboValue();

		if (!mbv.isNull()) {
			Date transDate = mbv.getDate();
			Date currDate = MXServer.getMXServer().getDate();
			
			// The check is against server time, so a date even slightly ahead of the server clock
			// is rejected with the dateFuture message, which names the column title.
			if (currDate.before(transDate))
				throw new MXApplicationException("plusaasset","dateFuture", new String[] {mbv.getColumnTitle()});
		}
	}

	@Override
	public void action() throws MXException, RemoteException {
		super.action();
		MboValue mbv = getMboValue();
		
		if (mbv.isNull())
			mbv.setValue(MXServer.getMXServer().getDate(), 11L);
		
		MboSetRemote meterSet = mbv.getMbo().getMboSet("TOPASSETMETER");
		meterSet.reset();
		
	}
}
