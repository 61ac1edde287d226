/*
 * Drives status changes on a deferral extension and carries their effects to the deferral and to
 * the work order. Activating a PENDING extension marks the previous link as SUPERSEDED and, when
 * adjust is set, moves the work order's schedfinish to extdate. Returning to PENDING reverses
 * both. Cancelling marks the deferral and all other extensions as CAN and restores the deferral's
 * origdate. canChangeStatus checks the allowed moves, and changeStatus runs
 * validateUserChangeStatus before any side effect.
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

public class PlusADeferralExtStatusHandler extends StatusHandler {

	/**
	 * The extension whose status is changing. changeStatus casts it to PlusADeferralExt, so it
	 * must be of that class.
	 */
	StatefulMbo parent = null;
	private static final String pendingList = "ACTIVE";
	private static final String activeList = "PENDING";
	private static final String supersededList = "ACTIVE";
	private static final String cancelledList = "PENDING,ACTIVE";

	public PlusADeferralExtStatusHandler(StatefulMbo sm) {
		super(sm);
		parent = sm;
	}

	/**
	 * Left empty, so no extra authorization check is made for any new status.
	 */
	public void checkStatusChangeAuthorization(String newStatus) throws MXException, RemoteException {
	}

	public void changeStatus(String oldStatus, String newStatus, Date changeDate, String memo) throws MXException, RemoteException {
		String oldstatus = parent.getTranslator().toInternalString("PLUSADEFSTAT", oldStatus);
		String newstatus = parent.getTranslator().toInternalString("PLUSADEFSTAT",  newStatus);
		// Comparisons use internal codes, while the values written to other records are the
		// external defaults for SUPERSEDED, ACTIVE and CAN.
		String superseded = parent.getTranslator().toExternalDefaultValue("PLUSADEFSTAT", "SUPERSEDED", parent);
		String active = parent.getTranslator().toExternalDefaultValue("PLUSADEFSTAT", "ACTIVE", parent);
		String can = parent.getTranslator().toExternalDefaultValue("PLUSADEFSTAT", "CAN", parent);
		validateUserChangeStatus(oldstatus, newstatus);
		MboSetRemote defSet = null;
		MboRemote childExt = null;
		if (oldstatus.equalsIgnoreCase("PENDING") && newstatus.equalsIgnoreCase("ACTIVE")) {
			defSet = parent.getMboSet("$deferral", "PLUSADEF", "plusadefid = :plusadefid");
			// schedfinish moves only when adjust is set, and the work order is reached through the
			// deferral's wonum and siteid.
			if (parent.getBoolean("adjust") && !defSet.isEmpty()) {
				MboSetRemote woSet = defSet.getMbo(0).getMboSet("$parentwo", "WORKORDER", "wonum = :wonum and siteid = :siteid");
				if (!woSet.isEmpty()) {
					MboRemote wo = woSet.getMbo(0);
					wo.setValue("schedfinish", parent.getDate("extdate"), 11L);
				}
			}
			// On this saved extension, getLastExtension returns the extension numbered one below
			// the highest, which is the previous link. If there is none, the deferral itself is
			// superseded.
			if ((childExt = ((PlusADeferralExt) parent).getLastExtension()) != null) {
				childExt.setValue("status", superseded, 2L);
				childExt.setValue("statusdate", MXServer.getMXServer().getDate(), 2L);
			} else {
				MboRemote def = parent.getMboSet("$parentDefSet", "PLUSADEF", "plusadefid = :plusadefid").getMbo(0);
				if (def != null) {
					def.setValue("status", superseded, 2L);
					def.setValue("statusdate", MXServer.getMXServer().getDate(), 2L);
				}
			}
		}
		// Returning to PENDING is refused while any later-numbered extension exists. Then,
		// regardless of adjust, the work order gets this extension's origdate back and the
		// previous link becomes ACTIVE again.
		if (oldstatus.equals("ACTIVE") && newstatus.equals("PENDING")) {
			MboSetRemote children = parent.getMboSet("children", "PLUSADEFEXT", "plusadefid = :plusadefid and extension > :extension");
			if (!children.isEmpty())
				throw new MXApplicationException("plusawo", "pendingChild");
			defSet = parent.getMboSet("$deferral", "PLUSADEF", "plusadefid = :plusadefid");
			if (!defSet.isEmpty()) {
				MboSetRemote woSet = defSet.getMbo(0).getMboSet("$parentwo", "WORKORDER", "wonum = :wonum and siteid = :siteid");
				if (!woSet.isEmpty()) {
					MboRemote wo = woSet.getMbo(0);
					wo.setValue("schedfinish", parent.getDate("origdate"), 11L);
				}
			}
			if ((childExt = ((PlusADeferralExt) parent).getLastExtension()) != null) {
				childExt.setValue("status", active, 2L);
				childExt.setValue("statusdate", MXServer.getMXServer().getDate(), 2L);
			} else {
				MboRemote def = parent.getMboSet("$parentDefSet", "PLUSADEF", "plusadefid = :plusadefid").getMbo(0);
				if (def != null) {
					def.setValue("status", active, 2L);
					def.setValue("statusdate", MXServer.getMXServer().getDate(), 2L);
				}
			}
		}
		// Cancelling restores schedfinish from the deferral's origdate, not this extension's, and
		// stamps the deferral and all its other extensions with one shared date.
		if (newstatus.equals("CAN")) {
			Date today = MXServer.getMXServer().getDate();
			MboRemote def = parent.getMboSet("$parentDefSet", "PLUSADEF", "plusadefid = :plusadefid").getMbo(0);
			if (def != null) {
				def.setValue("status", can, 2L);
				def.setValue("statusdate", today, 2L);
				MboSetRemote woSet = def.getMboSet("$parentwo", "WORKORDER", "wonum = :wonum and siteid = :siteid");
				if (!woSet.isEmpty()) {
					MboRemote wo = woSet.getMbo(0);
					wo.setValue("schedfinish", def.getDate("origdate"), 11L);
				}
			}
			// The plusadefextid condition leaves this extension out, since
			// PlusADeferralExt.changeStatus sets its own status after this returns.
			MboSetRemote extensions = parent.getMboSet("$extensions", "PLUSADEFEXT", "plusadefid = :plusadefid and plusadefextid <> :plusadefextid");
			for (MboRemote extension = extensions.moveFirst(); extension != null; extension = extensions.moveNext()) {
				extension.setValue("status", can, 2L);
				extension.setValue("statusdate", today, 2L);
			}
		}
	}

	private void possibleStatusChange(String oldStatus, String newStatus) throws MXException, RemoteException {
		Object[] params = {
				parent.getString("plusadefid"), parent.getString("status")
		};
		// Allowed moves: to PENDING only from ACTIVE, to ACTIVE only from PENDING, to SUPERSEDED
		// only from ACTIVE, and to CAN from PENDING or ACTIVE. Each check looks for the old status
		// inside the listed text.
		if (newStatus.equals("PENDING") && "ACTIVE".indexOf(oldStatus) == -1)
			throw new MXAccessException("plusawo", "pending", params);
		if (newStatus.equals("ACTIVE") && "PENDING".indexOf(oldStatus) == -1)
			throw new MXAccessException("plusawo", "active", params);
		if (newStatus.equals("SUPERSEDED")  && "ACTIVE".indexOf(oldStatus) == -1)
			throw new MXAccessException("plusawo", "superseded", params);
		if (newStatus.equals("CAN")  && "PENDING,ACTIVE".indexOf(oldStatus) == -1) 
			throw new MXAccessException("plusawo", "can", params);
	}

	/**
	 * Both statuses are converted to internal values first, so callers may pass external synonyms.
	 */
	public void canChangeStatus(String oldstatus, String newstatus, long lng) throws MXException, RemoteException {
		oldstatus = parent.getTranslator().toInternalString("PLUSADEFSTAT", oldstatus);
		newstatus = parent.getTranslator().toInternalString("PLUSADEFSTAT", newstatus);
		possibleStatusChange(oldstatus, newstatus);
	}

	protected void validateUserChangeStatus(String oldStatus, String newStatus) throws MXException, RemoteException {
		Object[] params = {
				parent.getString("status")
		};
		// A user may not supersede an ACTIVE extension directly, although possibleStatusChange
		// allows that move. Here SUPERSEDED comes from activating the next extension.
		if (newStatus.equals("SUPERSEDED") && oldStatus.equals("ACTIVE"))
			throw new MXAccessException("plusawo", "superseded", params);
		// Cancelling an ACTIVE extension is refused while any later-numbered extension exists.
		if (newStatus.equals("CAN") && oldStatus.equals("ACTIVE")) {
			MboSetRemote childExt = parent.getMboSet("children", "PLUSADEFEXT", "plusadefid = :plusadefid and extension > :extension");
			if (!childExt.isEmpty())
				throw new MXApplicationException("plusawo", "removePendingChild");
		}
	}
}
