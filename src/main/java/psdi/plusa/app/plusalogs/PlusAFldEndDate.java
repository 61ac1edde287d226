/*
 * Field hook on an end date that, after each change, has the owning log entry recompute its
 * duration; the record must be a PlusALogEntry or the cast fails.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Recalculate duration if EndDateTime changes
 */
public class PlusAFldEndDate extends MboValueAdapter {
	public PlusAFldEndDate(MboValue mbv) {
		super(mbv);
	}

	public void action() throws MXException, RemoteException {
		PlusALogEntry mbo = ((PlusALogEntry) getMboValue().getMbo());
		mbo.calculateDuration();
	}
}
