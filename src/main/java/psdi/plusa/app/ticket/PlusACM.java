package psdi.plusa.app.ticket;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.ticket.Ticket;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXAccessException;
import psdi.util.MXException;

public class PlusACM extends Ticket implements PlusACMRemote {

	public PlusACM(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	@Override
	public void init() throws MXException {
		try {
			/* on initial load, the record is made read only when the work
			 * order status is closed or cancelled, or when it is approved or
			 * completed and a work order is set.
			 */
			if (!isNull("plusawostatus")) {
				String intStatus = getTranslator().toInternalString(
						"WOSTATUS", getString("plusawostatus"),
						this);
				// The record flag depends only on the stored plusawostatus; APPR and COMP set it
				// only when a plusawonum is also present.
				if (intStatus.equals("CLOSE") || intStatus.equals("CAN")) {
					setFlag(7L, true);
				} else {
					if (intStatus.equals("APPR") || intStatus.equals("COMP")) {
						if (!isNull("plusawonum")) {
							setFlag(7L, true);
						}
					}
				}
			}

			// Applied on every load, whether the ticket is new or not.
			setFieldFlag("plusawonum", 7L, true);

			// once we saved the ticket,
			if (!isNew()) {
				// the 'plusawo%', statusdate, .. fields are synchronized
				// from the work order and made read only if
				// the ticket is attached to a workorder
				if (!isNull("plusawonum")) {
					MboSetRemote woSet = getMboSet("$woStatus",
							"WORKORDER", "wonum=:plusawonum");
					if (!woSet.isEmpty()) {
						MboRemote wo = woSet.moveFirst();
						String woStatus = wo.getString("STATUS");
						String intWoStatus = getTranslator()
								.toInternalString("WOSTATUS",
										woStatus);
						String basisIntStatus = getTranslator()
								.toInternalString("WOSTATUS",
										getString("plusawostatus"));
						Date statusDate = wo.getDate("statusdate");
						// Status and status date are copied only when they differ, and each copy
						// saves the whole set, so a load can write to the database.
						if (!basisIntStatus.equals(intWoStatus)) {
							setValue("plusawostatus", woStatus,
									11L);
							getThisMboSet().save();
						}

						if (getDate("statusdate").compareTo(statusDate) != 0) {
							setValue("statusdate", statusDate,
									11L);
							getThisMboSet().save();
						}

					}
					setFieldFlag("plusacreateworelas", 7L,
							true);
					setFieldFlag("plusawostatus", 7L, true);
					setFieldFlag("statusdate", 7L, true);
				}
				// or else only if user indicated that directly
				else if (getBoolean("plusacreateworelas")) {
					setFieldFlag("plusawostatus", 7L, true);
					setFieldFlag("statusdate", 7L, true);
				}
			}
		} catch (RemoteException ex) {
			// The exception is only printed; init carries on with whatever flags were already set.
			ex.printStackTrace();
		}
	}

	@Override
	public void add() throws MXException, RemoteException {
		super.add();
		setValue("class", getTranslator().toExternalDefaultValue(
				"TKCLASS",
				"PLUSACM",
				this), 11L);
		// default asset from the owner
		MboRemote logProblem = getOwner();
		// The asset is copied only when the ticket is created under an owner, and it is read from
		// the owner's assetnum.
		if (logProblem != null) {
			setValue("assetsiteid", this.getString("siteid"));
			setValue("assetnum", logProblem.getString("assetnum"));
		}

		// Defaults apply only while no work order is linked, and values that are already set are
		// kept.
		if (getMboValue("plusawonum").isNull()) {
			if (getMboValue("statusdate").isNull()) {
				setValue("statusdate", MXServer.getMXServer().getDate(),
						3L);
				setFieldFlag("statusdate", 7L, true);
			}

			if (getMboValue("plusawostatus").isNull()) {
				setValue("plusawostatus", getTranslator()
						.toExternalDefaultValue("WOSTATUS",
								"WAPPR", this),
						3L);
			}
		}
	}

	public void generateAutoKey() throws RemoteException, MXException {
		// Only a row still pending insert can get a ticketid; every other row raises
		// CantGenAutoKey.
		if (toBeAdded()) {
			MboValue mbv = getMboValue("ticketid");
			mbv.autoKey();
		} else {
			Object[] objs = { this.getName() };
			throw new MXAccessException("access", "CantGenAutoKey", objs);
		}
	}

	@Override
	protected void save() throws MXException, RemoteException {
		super.save();

		// Log problem owner; a problem read on its own (not under its log) has none
		MboRemote logProblem = getOwner();
		if (logProblem == null)
			return;

		// Get the MboSet for entries for that problem (PLUSALOGENTRY)
		MboSetRemote msr = logProblem.getMboSet("PLUSALOGENTRY");
		String tripNum = this.getString("plusatripnum");

		MboRemote masterRecord = null;

		// Each owner log entry whose tripnum equals plusatripnum passes its id to this ticket, so
		// with several matches the last one wins; hasproblem is set only for a new ticket.
		for (int i = 0; (masterRecord = msr.getMbo(i)) != null; i++) {
			String entryTripNum = masterRecord.getString("tripnum");
			if (entryTripNum.equals(tripNum)) {
				this.setValue("plusalogentryid", masterRecord
						.getInt("plusalogentryid"));
				if (this.toBeAdded()) {
					logProblem.setValue("hasproblem", true);
				}
			}
		}
	}

	/**
	 * overriden to clear the flag on the owning mbo if this
	 * PlusACM is the last associated one.
	 */
	@Override
	public void delete(long accessModifier) throws MXException, RemoteException {
		// The check runs after the delete, so hasproblem is cleared only when this was the owner's
		// last PLUSACM row.
		super.delete(accessModifier);
		if (getOwner() == null)
			return;

		// See if the owner has any more PLUSACM records
		MboSetRemote ms = getOwner().getMboSet("PLUSACM");
		if (ms.isEmpty()) {
			// no more, so then we must reset the "hasproblem" flag
			getOwner().setValue("hasproblem", false);
		}
	}

}
