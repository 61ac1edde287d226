/*
 * Drives status changes on a deferral and keeps its work order's schedfinish in step. Activating a
 * PENDING deferral is refused while another deferral of the same work order is ACTIVE or
 * SUPERSEDED. On activation, origdate takes the work order's current schedfinish and, when adjust
 * is set, schedfinish moves to extdate. Returning to PENDING or cancelling writes origdate back to
 * schedfinish. The allowed transitions match PlusADeferralExtStatusHandler.
 */
package psdi.plusa.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.server.MXServer;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusADeferralStatusHandler extends StatusHandler {

	StatefulMbo parent = null;
	private static final String pendingList = "ACTIVE";
	private static final String activeList = "PENDING";
	private static final String supersededList = "ACTIVE";
	private static final String cancelledList = "PENDING,ACTIVE";

	public PlusADeferralStatusHandler(StatefulMbo sm) {
		super(sm);
		parent = sm;
	}

	public void checkStatusChangeAuthorization(String newStatus) throws MXException, RemoteException {
	}

	public void changeStatus(String oldStatus, String newStatus, Date changeDate, String memo) throws MXException, RemoteException {
		String oldstatus = parent.getTranslator().toInternalString("PLUSADEFSTAT", oldStatus);
		String newstatus = parent.getTranslator().toInternalString("PLUSADEFSTAT",  newStatus);
		validateUserChangeStatus(oldstatus, newstatus);
		// The work order is found by this deferral's wonum and siteid and fetched once for all
		// three branches.
		MboSetRemote woSet = parent.getMboSet("$parentwo", "WORKORDER", "wonum = :wonum and siteid = :siteid");
		if (oldstatus.equals("PENDING") && newstatus.equals("ACTIVE")) {
			// Any other deferral of the same work order that is ACTIVE or SUPERSEDED blocks
			// activation, so a second deferral cannot become active beside one already in force.
			MboSetRemote defSet = parent.getMboSet("$deferrals", "PLUSADEF", "wonum = :wonum and siteid = :siteid and plusadefid <> :plusadefid");
			if (!defSet.isEmpty()) {
				for (MboRemote def = defSet.moveFirst(); def != null; def = defSet.moveNext()) {
					String defStatus = MXServer.getMXServer().getDataDictionary().getTranslator().toInternalString("PLUSADEFSTAT", def.getString("STATUS"));
					if (defStatus.equalsIgnoreCase("ACTIVE") || defStatus.equalsIgnoreCase("SUPERSEDED"))
						throw new MXApplicationException("plusawo", "activePendingDefExists");
				}
			}
			if (!woSet.isEmpty()) {
				MboRemote wo = woSet.getMbo(0);
				// origdate is refreshed at activation, so a later restore returns schedfinish to
				// its value at that moment, not the value it had at add.
				if (!wo.isNull("schedfinish"))
					parent.setValue("origdate", wo.getDate("schedfinish"), 3L);
			}
			if (parent.getBoolean("adjust") && !woSet.isEmpty()) {
				MboRemote wo = woSet.getMbo(0);
				wo.setValue("schedfinish", parent.getDate("extdate"), 11L);
			}
		}
		// Unlike activation, the restore does not depend on adjust: whenever a work order is
		// found, schedfinish receives origdate.
		if (oldstatus.equals("ACTIVE") && newstatus.equals("PENDING") && !woSet.isEmpty()) {
			MboRemote wo = woSet.getMbo(0);
			wo.setValue("schedfinish", parent.getDate("origdate"), 11L);
		}
		if (newstatus.equals("CAN") && !woSet.isEmpty()) {
			MboRemote wo = woSet.getMbo(0);
			wo.setValue("schedfinish", parent.getDate("origdate"), 11L);
		}
	}

	/**
	 * Same transition table as the extension handler, except that the message parameter is only
	 * the current status.
	 */
	private void possibleStatusChange(String oldStatus, String newStatus) throws MXException, RemoteException {
		Object[] params = {
			parent.getString("status")
		};
		if (newStatus.equals("PENDING") && "ACTIVE".indexOf(oldStatus) == -1)
			throw new MXAccessException("plusawo", "pending", params);
		if (newStatus.equals("ACTIVE") && "PENDING".indexOf(oldStatus) == -1)
			throw new MXAccessException("plusawo", "active", params);
		if (newStatus.equals("SUPERSEDED")  && "ACTIVE".indexOf(oldStatus) == -1)
			throw new MXAccessException("plusawo", "superseded", params);
		if (newStatus.equals("CAN")  && "PENDING,ACTIVE".indexOf(oldStatus) == -1) 
			throw new MXAccessException("plusawo", "can", params);
	}

	public void canChangeStatus(String oldstatus, String newstatus, long lng) throws MXException, RemoteException {
		oldstatus = parent.getTranslator().toInternalString("PLUSADEFSTAT", oldstatus);
		newstatus = parent.getTranslator().toInternalString("PLUSADEFSTAT", newstatus);
		possibleStatusChange(oldstatus, newstatus);
	}

	protected void validateUserChangeStatus(String oldStatus, String newStatus) throws MXException, RemoteException {
		Object[] params = {
			parent.getString("status")
		};
		// Users may not move an ACTIVE deferral to SUPERSEDED directly;
		// PlusADeferralExtStatusHandler sets that status when an extension is activated.
		if (newStatus.equals("SUPERSEDED") && oldStatus.equals("ACTIVE"))
			throw new MXAccessException("plusawo", "superseded", params);
	}
}
