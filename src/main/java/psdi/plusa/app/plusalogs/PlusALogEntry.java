/*
 * Handles a log entry record tied to a parent log by logid and assetnum. add stamps the trip and
 * start dates from server time, copies those keys from the owner and queues the entry on the
 * parent log. save later asks that parent to evaluate its entries. appValidate checks the dates,
 * recomputes the duration in hours and requires each fuel or trip quantity to come with its units.
 * init and calculateDuration set flag 7 on duration only while both start and end are present, and
 * delete refuses while problems or crews still refer to the trip.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plusa.util.PlusARapDate;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusALogEntry extends Mbo implements PlusALogEntryRemote {
	public PlusALogEntry(MboSet ms) throws RemoteException {
		super(ms);
	}

	/**
	 * Uses the owner directly when it is a PLUSALOGS record with the same logid and assetnum.
	 * Otherwise it fetches the match through the $parentLog relationship and returns its first
	 * row, or null when none exists.
	 */
	public PlusALogsRemote getParentLog() throws RemoteException, MXException {
		MboRemote parent = this.getOwner();
		if (parent != null && parent.isBasedOn("PLUSALOGS") && parent.getString("logid").equals(this.getString("logid")) && parent.getString("assetnum").equals(this.getString("assetnum"))) {
			return (PlusALogsRemote)parent;
		} else {
			MboSetRemote parentLog = this.getMboSet("$parentLog", "PLUSALOGS", "logid=:logid and assetnum=:assetnum");
			return (PlusALogsRemote)parentLog.getMbo(0);
		}
	}

	public void init() throws MXException {
		try {
			// Same rule as calculateDuration: flag 7 on duration is true only when both start and
			// end dates are filled.
			if (this.isNull("startdatetime") || this.isNull("enddatetime")) {
				this.setFieldFlag("duration", 7L, false);
			} else {
				this.setFieldFlag("duration", 7L, true);
			}

		} catch (RemoteException e) {
			throw new MXApplicationException("system", "remoteexception");
		}
	}

	public void add() throws MXException, RemoteException {
		super.add();
		Date sysDate = MXServer.getMXServer().getDate();
		this.setValue("tripdate", MXServer.getMXServer().getDate(), 3L);
		this.setValue("startdatetime", sysDate, 3L);
		// The keys come from the owner only when there is one; the fallback query in getParentLog
		// on the next lines relies on them.
		MboRemote parent = this.getOwner();
		if (parent != null) {
			this.setValue("logid", parent.getString("logid"));
			this.setValue("assetnum", parent.getString("assetnum"));
		}

		PlusALogsRemote parentLog = this.getParentLog();
		if (parentLog != null) {
			parentLog.queueQualEvaluation(this);
		}

	}

	protected void save() throws MXException, RemoteException {
		super.save();
		// The parent is looked up after super.save, so evaluation runs on every save of an entry
		// that has a parent log.
		PlusALogsRemote parentLog = this.getParentLog();
		if (parentLog != null) {
			parentLog.evaluateQualLogs();
		}

	}

	public void appValidate() throws MXException, RemoteException {
		super.appValidate();
		// Order matters here: checkDates rejects an end before the start, so calculateDuration
		// never stores a negative value from this path, and equal dates give 0.
		this.checkStartDate();
		this.checkDates();
		this.calculateDuration();
		// Each pair (units with fuelqty, tripunits with tripqty) must be both set or both empty.
		// Only the first broken pair is reported; for example, units set with no fuelqty gives
		// fuelQtyRequired.
		if (!this.isNull("units") && this.isNull("fuelqty")) {
			throw new MXApplicationException("plusalogs", "fuelQtyRequired");
		} else if (!this.isNull("fuelqty") && this.isNull("units")) {
			throw new MXApplicationException("plusalogs", "unitsRequired");
		} else if (!this.isNull("tripunits") && this.isNull("tripqty")) {
			throw new MXApplicationException("plusalogs", "tripQtyRequired");
		} else if (!this.isNull("tripqty") && this.isNull("tripunits")) {
			throw new MXApplicationException("plusalogs", "tripUnitsRequired");
		}
	}

	private void checkDates() throws MXException, RemoteException {
		// Runs only when both dates exist; equal start and end pass.
		if (!this.isNull("startdatetime") && !this.isNull("enddatetime") && this.getDate("enddatetime").before(this.getDate("startdatetime"))) {
			throw new MXApplicationException("labor", "finishbeforestart");
		}
	}

	private void checkStartDate() throws MXException, RemoteException {
		Date today = MXServer.getMXServer().getDate();
		// An empty startdatetime is skipped. A start later than server time is rejected.
		if (!this.isNull("startdatetime") && this.getDate("startdatetime").after(today)) {
			throw new MXApplicationException("plusalogs", "startDateExceedSysDate");
		}
	}

	public void calculateDuration() throws MXException, RemoteException {
		if (!this.isNull("startdatetime") && !this.isNull("enddatetime")) {
			Date start = this.getDate("startdatetime");
			Date end = this.getDate("enddatetime");
			double hours = 0.0D;
			// milliseconds to hours
			hours = (double)(end.getTime() - start.getTime()) / PlusARapDate.m_MillisPerHour;
			this.setValue("duration", hours, 2L);
			this.setFieldFlag("duration", 7L, true);
		} else {
			this.setFieldFlag("duration", 7L, false);
		}

	}

	public void delete(long accessModifier) throws MXException, RemoteException {
		// Child problems or crews block the delete first. Only then are the owner's PLUSACM and
		// PLUSACREW rows scanned for this trip number, compared case-insensitively, so 't1' is
		// blocked by 'T1'.
		if (!this.getMboSet("PLUSALOGPROBLEMS").isEmpty()) {
			throw new MXApplicationException("plusalogs", "tripHasProblems");
		} else if (!this.getMboSet("PLUSACREWS").isEmpty()) {
			throw new MXApplicationException("plusalogs", "tripHasCrews");
		} else {
			MboRemote pa = this.getOwner();
			MboSetRemote pacmset = pa.getMboSet("PLUSACM");
			MboSetRemote pacrewset = pa.getMboSet("PLUSACREW");
			String tripnum = this.getString("tripnum");

			for(MboRemote ppmbo = pacmset.moveFirst(); ppmbo != null; ppmbo = pacmset.moveNext()) {
				if (ppmbo.getString("plusatripnum").equalsIgnoreCase(tripnum)) {
					throw new MXApplicationException("plusalogs", "logProbCrewExist");
				}
			}

			for(MboRemote ppmbo = pacrewset.moveFirst(); ppmbo != null; ppmbo = pacrewset.moveNext()) {
				if (ppmbo.getString("tripnum").equalsIgnoreCase(tripnum)) {
					throw new MXApplicationException("plusalogs", "logProbCrewExist");
				}
			}

			// Reached only when no check above threw.
			super.delete(accessModifier);
		}
	}

	public void undelete() throws MXException, RemoteException {
		super.undelete();
	}
}
