/*
 * Extends the PM meter record so that lifecycle event (PLUSALFEVENT) rows follow the meter's life.
 * On copy, the warning and alert interval fields are unlocked when a frequency is set. On save, a
 * newly added meter whose PM is active and has an asset with a plusacatid gets an event from
 * createLFEvent. A deleted meter instead loses its open events. createLFEvent reads the owning PM
 * and the reviewed flag, so setReviewed must run before save to affect the new event.
 */
package psdi.plusa.app.pm;

import java.rmi.RemoteException;

import psdi.app.pm.PMMeter;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

public class PlusAPMMeter extends PMMeter implements PlusAPMMeterRemote {
	public PlusAPMMeter(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	@Override
	public MboRemote copy(MboSetRemote ms, long accessModifier) throws MXException,
			RemoteException {
		MboRemote cs = super.copy(ms, accessModifier);

		// if frequency is set then plusawarnint, plusaalertint are
		// made editable
		if (cs.getDouble("frequency") != 0)
			cs.setFieldFlag(new String[] { "plusawarnint", "plusaalertint" },
					7L, false);

		return cs;
	}

	/**
	 * Defaults to true and is copied into activedatereviewed of every event createLFEvent adds.
	 */
	private boolean reviewed = true;

	public void setReviewed(boolean reviewed) throws RemoteException {
		this.reviewed = reviewed;
	}

	@Override
	public void save() throws MXException, RemoteException {
		StatefulMboRemote pmm = null;

		MboSetRemote pmSet = getMboSet("PM");
		// Only the first PM of the relationship is checked, and the cast expects it to be a
		// StatefulMboRemote.
		pmm = (StatefulMboRemote) pmSet.getMbo(0);
		if ((pmm != null) && !pmm.isNull("assetnum")
				&& !pmm.isNull("asset.plusacatid") && toBeAdded()) {
			if (pmm.getInternalStatus().equalsIgnoreCase("ACTIVE")) {
				createLFEvent(pmm);
			}
		}
		if (toBeDeleted()) {
			// Only events still open for this meter (null inactivedate) are deleted, and this
			// happens before the meter row itself goes.
			MboSetRemote lfEventSet = getMboSet("$PLUSALFEVENT",
					"PLUSALFEVENT", "pmmeterid = :pmmeterid and inactivedate is null");
			lfEventSet.deleteAll();
		}
		// finally save the pmmeter too
		super.save();
	}

	// create lifecycle event during a pmmeter insert
	public void createLFEvent(MboRemote pmm) throws RemoteException,
			MXException {
		// A zero workorder id makes createLFEvent add an event even when open events already exist
		// for this meter.
		createLFEvent(pmm, 0);
	}

	// a new lifecycle event is added unless an active one for another
	// workorder already exists for this meter; a zero workorder id always
	// adds one
	public void createLFEvent(MboRemote pmm, long activeWONum)
			throws RemoteException, MXException {
		SqlFormat attrSql = new SqlFormat(this,
				"pmmeterid = :pmmeterid and inactivedate is null and workorderid != :1");
		attrSql.setLong(1, activeWONum);

		MboSetRemote meterLFEventSet = pmm.getMboSet("$PLUSALFEVENT_METER",
				"PLUSALFEVENT", attrSql.format());
		// Example: with activeWONum 500 and an open event for workorder 300, the query finds a
		// row, so nothing is added; with only an open event for 500, nothing matches and a new
		// event is added.
		if ((meterLFEventSet.getMbo(0) == null) || (activeWONum == 0)) {
			MboRemote lfEvent = meterLFEventSet.add();
			lfEvent.setValue("assetid", pmm.getLong("asset.assetid"),
					11L);
			lfEvent.setValue("pmuid", pmm.getLong("pmuid"),
					11L);
			lfEvent.setValue("pmmeterid", this.getLong("pmmeterid"),
					11L);

			lfEvent.setValue("activedatereviewed", reviewed,
					11L);

			if (!pmm.isNull("plusatrid"))
				lfEvent.setValue("trid", pmm.getLong("plusatrid"),
						11L);
			// The cast requires the PM record to be a PlusAPMRemote, which supplies the active
			// date.
			lfEvent.setValue("activedate", (((PlusAPMRemote) pmm)
					.getActiveDateForLFEvent()), 11L);
		}
	}

}
