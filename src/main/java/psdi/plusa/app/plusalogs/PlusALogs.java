/*
 * Handles the parent log record that PlusALogEntry ties its entries to. Deletion is blocked while
 * PLUSACM or PLUSACREW rows exist, and otherwise cascades to the entries. Duplication copies the
 * record and its attached documents but leaves logid and hasproblem uncopied.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusALogs extends Mbo implements PlusALogsRemote {
	public PlusALogs(MboSet mbs) throws RemoteException {
		super(mbs);
	}

	public void canDelete() throws MXException, RemoteException {
		MboSetRemote acm = this.getMboSet("PLUSACM");
		MboSetRemote crew = this.getMboSet("PLUSACREW");
		if (acm != null && !acm.isEmpty()) {
			throw new MXApplicationException("plusalogs", "logProbCrewExist");
		} else if (crew != null && !crew.isEmpty()) {
			throw new MXApplicationException("plusalogs", "logProbCrewExist");
		}
	}

	public void delete(long accessModifier) throws MXException, RemoteException {
		// Entries are marked deleted before the log itself, using access modifier 2 rather than
		// the caller's.
		this.getMboSet("PLUSALOGENTRY").deleteAll(2L);
		super.delete(accessModifier);
	}

	public MboRemote duplicate() throws MXException, RemoteException {
		MboRemote clone = this.copy();
		MboSetRemote clonedocs = clone.getMboSet("DOCLINKS");
		MboSetRemote docs = this.getMboSet("DOCLINKS");
		docs.copy(clonedocs);
		return clone;
	}

	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException {
		// Names are compared case-insensitively; returning true keeps that field out of copy().
		if (mvi.getName().equalsIgnoreCase("LOGID")) {
			return true;
		} else {
			return mvi.getName().equalsIgnoreCase("HASPROBLEM");
		}
	}

	/**
	 * Hooks that PlusALogEntry calls: this one from add for each new entry, and evaluateQualLogs
	 * from save.
	 */
	public void queueQualEvaluation(MboRemote remote) throws RemoteException, MXException {
	}

	public void evaluateQualLogs() throws RemoteException, MXException {
	}
}
