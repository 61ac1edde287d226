/*
 * Set for log entries whose getMboInstance factory builds each row as a PlusALogEntry, so every
 * row carries that class's validation and delete rules.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusALogEntrySet extends MboSet implements PlusALogEntrySetRemote {
	public PlusALogEntrySet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusALogEntry(ms);
	}
}
