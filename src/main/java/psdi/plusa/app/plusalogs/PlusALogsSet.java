/*
 * Log set that checks crew rows before saving: each crew row under the current log needs a
 * duration or a count.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusALogsSet extends MboSet implements PlusALogsSetRemote {
	public PlusALogsSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusALogs(ms);
	}

	public void save() throws MXException, RemoteException {
		// Only the set's current log is checked. With no current log or no crew set, the loop is
		// skipped and the save proceeds.
		MboRemote logmbo = this.getMbo();
		MboSetRemote crewset = logmbo == null ? null : logmbo.getMboSet("PLUSACREW");
		MboRemote crewmbo = crewset == null ? null : crewset.moveFirst();

		while(crewmbo != null) {
			if (crewmbo.isNull("duration") && crewmbo.isNull("count")) {
				// Thrown before super.save, so nothing in the set is saved when any crew row has
				// both duration and count empty; filling one of them is enough.
				throw new MXApplicationException("plusalogs", "durationAndCountNull");
			}

			crewmbo = crewset.moveNext();
		}

		super.save();
	}
}
