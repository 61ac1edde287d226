/*
 * Extends the master PM business object so that each PM generated from it also carries the PlusA
 * interval fields, due-date fields, meters, sequences, seasons and cross-PM actions.
 * createAssociatedPMs walks the selected rows, builds a PM for each one, copies the master's
 * settings through setupPMFromMaster, then links actions and sets the status. updateAssociatedPMs
 * pushes later master changes out to the PMs that have not opted out of master updates. copy, save
 * and delete keep the frequency-dependent interval fields consistent and remove related PlusA
 * records.
 */
package psdi.plusa.app.masterpm;

import java.rmi.RemoteException;

import psdi.app.asset.AssetSetRemote;
import psdi.app.location.LocOperSetRemote;
import psdi.app.masterpm.MasterPM;
import psdi.app.masterpm.MasterPMMeterRemote;
import psdi.app.masterpm.MasterPMSet;
import psdi.app.pm.PMRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusa.app.asset.PlusAAssetMeterRemote;
import psdi.plusa.app.pm.PlusAPMMeterRemote;
import psdi.plusa.app.pm.PlusAPMRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAMasterPM extends MasterPM implements PlusAMasterPMRemote
{

	public PlusAMasterPM(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/**
	 * After the standard initialisation, the interval action field gets its default of "ABS".
	 */
	public void add() throws MXException, RemoteException
	{
		super.add();
		setValue("plusaintaction", "ABS", 11L);
	}

	/**
	 * The new row's field flags are rebalanced around frequency: a zero frequency with a due-date
	 * expression flags frequency, and a non-zero frequency clears the flag on both interval fields
	 * and flags the due-date expression instead.
	 */
	public MboRemote copy(MboSetRemote ms, long accessModifier) throws MXException, RemoteException
	{
		MboRemote mbo = super.copy(ms, accessModifier);

		if (mbo.getDouble("frequency") == 0.0)
		{
			if (!mbo.isNull("plusaduedateexp"))
				mbo.setFieldFlag("frequency", 7L, true);
		}
		else
		{
			mbo.setFieldFlag(new String[] { "plusawarnint", "plusaalertint" }, 7L, false);
			mbo.setFieldFlag("plusaduedateexp", 7L, true);
		}

		return mbo;
	}

	/**
	 * Related PlusA records are removed after the standard delete, each call OR-ing 2 into the
	 * caller's access modifier.
	 */
	public void delete(long accessModifier) throws MXException, RemoteException
	{
		super.delete(accessModifier);
		getMboSet("PLUSACAXMASTERPM").deleteAll(2 | accessModifier);
		getMboSet("PLUSALFPMACTION").deleteAll(2 | accessModifier);
		// The third group is filtered on three APPLETYPE values and on ry3 matching this master's
		// id, so only those typed rows tied to this master are deleted.
		SqlFormat sqf = new SqlFormat(this, "appletype in (:1,:2,:3) and ry3 = :masterpmid");
		sqf.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "C1");
		sqf.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "C2");
		sqf.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "C3");
		getMboSet("$PLUSACMAPPLE","PLUSACMAPPLE",sqf.format()).deleteAll(2 | accessModifier);
	}

	/**
	 * Because the interval fields are validated against frequency, they are validated again only
	 * when frequency has changed; null intervals are skipped.
	 */
	protected void save() throws MXException, RemoteException
	{
		super.save();

		if (!isModified("frequency"))
			return;
		if (!isNull("plusaalertint"))
			getMboValue("plusaalertint").validate(512L);
		if (!isNull("plusawarnint"))
			getMboValue("plusawarnint").validate(512L);
	}

	/**
	 * Marks the new PMs as reviewed by default.
	 */
	public void createAssociatedPMs(MboSetRemote pmset) throws MXException, RemoteException
	{
		createAssociatedPMs(pmset, true);
	}

	/**
	 * Although the parameter is named pmset, each row is read as an asset (assetnum, siteid,
	 * priority, parent), and only selected rows get a PM.
	 */
	public void createAssociatedPMs(MboSetRemote pmset, boolean fhReviewed) throws MXException, RemoteException
	{
		// The "1=2" filter yields an empty set that only serves as a container for the new PM
		// rows.
		MboSetRemote pmsetTemp = getMboSet("$PMS1", "PM", "1=2");
		for (MboRemote asset = pmset.moveFirst(); asset != null; asset = pmset.moveNext())
		{
			if (asset.isSelected())
			{
				// Meters must exist on the asset before the PM is built, because setupPMFromMaster
				// later copies the master's meters onto the PM.
				attachMissingAssetMeters(asset);
				// Automatic key generation is turned off so that site fields can be set first;
				// generateAutoKey then runs once siteid is in place.
				pmsetTemp.setAutoKeyFlag(false);
				PMRemote pm = (PlusAPMRemote) pmsetTemp.add();

				pm.setValue("assetnum", asset.getString("assetnum"), 11L);
				pm.setValue("siteid", asset.getString("siteid"), 11L);
				pm.setValue("storelocsite", asset.getString("siteid"), 11L);				
				pm.generateAutoKey();

				// A priority set on the master overrides the asset's own priority.
				if (isNull("priority"))
					pm.setValue("priority", asset.getInt("priority"), 11L);
				else
					pm.setValue("priority", getInt("priority"), 11L);

				// Actions need the PM's pmuid, and setStatus reads those actions, so the three
				// calls must run in this order.
				setupPMFromMaster(pm, fhReviewed);
				setupActions(pm, asset);
				setStatus(asset, pm);
				((PlusAPMRemote) pm).setReviewed(fhReviewed);
				Object params[] =
				{ pm.getString("assetnum"), pm.getString("pmnum") };
				((MasterPMSet) getThisMboSet()).addWarning(new MXApplicationException("MASTERPM", "CreateAssoPM", params));
			}
		}

	}

	/**
	 * Only the new PM's status is set here. Any ACTIVATE action targeting the PM makes it
	 * INACTIVE, as does ON-ACTIVATE for an asset without a parent or OFF-ACTIVATE for an asset
	 * with one; otherwise the PM is ACTIVE.
	 */
	private void setStatus(MboRemote asset, MboRemote pm) throws MXException, RemoteException
	{
		if (relatedActionExists(pm, "ACTIVATE"))
			pm.setValue("status", getTranslator().toExternalDefaultValue("PMSTATUS", "INACTIVE", pm));
		else if (asset.isNull("parent") && relatedActionExists(pm, "ON-ACTIVATE"))
			pm.setValue("status", getTranslator().toExternalDefaultValue("PMSTATUS", "INACTIVE", pm));
		else if (!asset.isNull("parent") && relatedActionExists(pm, "OFF-ACTIVATE"))
			pm.setValue("status", getTranslator().toExternalDefaultValue("PMSTATUS", "INACTIVE", pm));
		else
			pm.setValue("status", getTranslator().toExternalDefaultValue("PMSTATUS", "ACTIVE", pm));
	}

	/**
	 * An action matches only when its internal action type equals the given value and its
	 * secondarypmuid is this PM, which means the PM is the target of the action.
	 */
	private boolean relatedActionExists(MboRemote pm, String action) throws RemoteException, MXException
	{
		MboSetRemote actions = pm.getMboSet("PLUSASAPMACTION");
		for (MboRemote thisaction = actions.moveFirst(); thisaction != null; thisaction = actions.moveNext())
		{
			if (getTranslator().toInternalString("PLUSAPMACTIONTYPE", thisaction.getString("actiontype")).equals(action))
				if (thisaction.getLong("secondarypmuid") == pm.getLong("pmuid"))
					return true;
		}
		return false;
	}

	/**
	 * Looks up the asset's open on/off record, the first one whose offtime is null. Every master
	 * meter not yet attached to the asset is added as an estimated asset meter anchored at that
	 * record's ontime with a count of 0.
	 */
	private void attachMissingAssetMeters(MboRemote asset) throws MXException, RemoteException
	{
		SqlFormat sqf = new SqlFormat(asset, "assetid = :assetid and offtime is null");
		// The set name includes the asset id, so each asset gets its own named set.
		MboRemote assetonoff = getMboSet("$PLUSASAONOFF" + asset.getString("assetid"), "PLUSASAONOFF", sqf.format()).getMbo(0);
		MboSetRemote assetmetersetRemote = assetonoff.getMboSet("PLUSAASSETMETER");
		MboSetRemote masterpmmeterset = getMboSet("MASTERPMMETER");

		for (MboRemote masterpmmeter = masterpmmeterset.moveFirst(); masterpmmeter != null; masterpmmeter = masterpmmeterset
				.moveNext())
		{

			if (!((MasterPMMeterRemote) masterpmmeter).isMeterAttachedToAssetOrLocation(asset.getString("assetnum"), null))
			{
				PlusAAssetMeterRemote assetmeter = (PlusAAssetMeterRemote) assetmetersetRemote.add();
				assetmeter.setValue("metername", masterpmmeter.getString("metername"));
				assetmeter.setValue("plusaanchordate", assetonoff.getDate("ontime"), 11L);
				assetmeter.setValue("plusaanchorcount", 0, 11L);
				assetmeter.setValue("plusaisestimated", true, 11L);
			}

		}

	}

	/**
	 * The master's fields are copied to the PM, most with modifier 2 and the PlusA fields with 11;
	 * jpnum uses 10.
	 */
	public void setupPMFromMaster(MboRemote pmremote, boolean fhReviewed) throws MXException, RemoteException
	{
		pmremote.setValue("masterpm", getString("masterpmnum"), 2L);
		pmremote.setValue("description", getString("description"), 2L);
		pmremote.setValue("description_longdescription", getString("description_longdescription"), 2L);
		pmremote.setValue("adjnextdue", getBoolean("adjnextdue"), 2L);
		pmremote.setValue("extdate", getDate("extdate"), 2L);
		pmremote.setValue("interruptible", getString("interruptible"), 2L);
		pmremote.setValue("jpnum", getNextJobPlan(), 10L);
		pmremote.setValue("leadtime", getInt("leadtime"), 2L);
		pmremote.setValue("usetargetdate", getBoolean("usetargetdate"), 2L);
		pmremote.setValue("worktype", getString("worktype"), 2L);
		pmremote.setValue("wostatus", getString("wostatus"), 2L);
		pmremote.setValue("frequency", getInt("frequency"), 2L);
		pmremote.setValue("frequnit", getString("frequnit"), 2L);
		pmremote.setValue("nextdate", getDate("nextdate"), 2L);
		pmremote.setValue("alertlead", getInt("alertlead"), 2L);
		pmremote.setValue("plusawarnint", getString("plusawarnint"), 11L);
		pmremote.setValue("plusastartdate", getString("plusastartdate"), 11L);
		pmremote.setValue("plusaduedateexp", getString("plusaduedateexp"), 11L);
		pmremote.setValue("plusastopdate", getString("plusastopdate"), 11L);
		pmremote.setValue("plusaintaction", getString("plusaintaction"), 11L);
        pmremote.setValue("plusaalertint", getString("plusaalertint"), 11L);

		setActiveDays(pmremote);
		setupPMSeqFromMaster(pmremote);
		setupPMSeasonsFromMaster(pmremote);
		// Meters are copied only when the PM already has an asset or location, which is why
		// callers set assetnum or location before calling this.
		if (!pmremote.isNull("assetnum") || !pmremote.isNull("location"))
		{
			setupPMMeterFromMaster(pmremote, fhReviewed);
		}
	}

	/**
	 * The primary pass must run before the secondary pass, because the secondary query skips
	 * self-linked rows and so relies on the primary pass to handle them.
	 */
	private void setupActions(MboRemote pmremote, MboRemote asset) throws MXException, RemoteException
	{
		MboSetRemote actions = pmremote.getMboSet("PLUSASAPMACTION");
		setupActionsPrimary(pmremote, asset, actions);
		setupActionsSecondary(pmremote, asset, actions);
	}

	/**
	 * Covers every non-CREATEWO action rule where this master is primary. The secondary master is
	 * resolved to a PM on the same asset, and the new action only sets that PM as secondarypmuid.
	 */
	private void setupActionsPrimary(MboRemote pmremote, MboRemote asset, MboSetRemote actions) throws MXException, RemoteException
	{
		MboSetRemote rsetaction = getMboSet("$PLUSALFPMACTION", "PLUSALFPMACTION",
				"primarypmid = :masterpmid and actiontype <> 'CREATEWO'");
		MboRemote rsetline = rsetaction.moveFirst();
		while (rsetline != null)
		{
			long otherPMUid = getPM(rsetline.getLong("secondarypmid"), pmremote, asset);
			// A zero means no PM exists yet for the other master on this asset, so the rule is
			// skipped.
			if (otherPMUid != 0)
			{
				MboRemote action = actions.add();
				action.setValue("actiontype", rsetline.getString("actiontype"), 11L);
				action.setValue("secondarypmuid", otherPMUid, 11L);
				action.setValue("secondarypm", "X", 11L);
				action.setValue("siteid", asset.getString("siteid"), 2L);
				action.setValue("orgid", asset.getString("orgid"), 2L);
			}

			rsetline = rsetaction.moveNext();
		}
	}

	/**
	 * Covers rules where this master is secondary. This PM becomes secondarypmuid and the PM of
	 * the primary master becomes primarypmuid; rules whose primary and secondary are the same
	 * master are excluded.
	 */
	private void setupActionsSecondary(MboRemote pmremote, MboRemote asset, MboSetRemote actions) throws MXException, RemoteException
	{
		MboSetRemote rsetaction = getMboSet("$PLUSALFPMACTIONSEC", "PLUSALFPMACTION",
				"secondarypmid = :masterpmid and primarypmid <> secondarypmid and actiontype <> 'CREATEWO'");
		MboRemote rsetline = rsetaction.moveFirst();
		while (rsetline != null)
		{
			long otherPMUid = getPM(rsetline.getLong("primarypmid"), pmremote, asset);
			if (otherPMUid != 0)
			{
				MboRemote action = actions.add();
				action.setValue("actiontype", rsetline.getString("actiontype"), 11L);
				action.setValue("primarypmuid", otherPMUid, 11L);
				action.setValue("secondarypmuid", pmremote.getLong("pmuid"), 11L);
				action.setValue("secondarypm", "X", 11L);
				action.setValue("siteid", asset.getString("siteid"), 2L);
				action.setValue("orgid", asset.getString("orgid"), 2L);
			}

			rsetline = rsetaction.moveNext();
		}
	}

	/**
	 * When the id is this master's own, the PM being built is returned. Otherwise it finds a PM at
	 * the asset's assetnum and site whose masterpm is the master with that id, and returns the
	 * first one's pmuid, or 0 when there is none.
	 */
	private long getPM(long masterPMId, MboRemote curpm, MboRemote asset) throws MXException, RemoteException
	{
		if (getLong("masterpmid") == masterPMId)
			return curpm.getLong("pmuid");
		SqlFormat sqf = new SqlFormat(asset, "assetnum = :assetnum and siteid = :siteid and exists (select 1 from masterpm where masterpmnum = pm.masterpm and masterpmid = :1)");
		sqf.setLong(1, masterPMId);
		// The named set is keyed by both asset id and master id, so each pair is queried into a
		// separate set.
		MboSetRemote rsetline = getMboSet("$PM_ACTION" + asset.getString("assetid") + "_" + masterPMId, "PM", sqf.format());
		if (rsetline.getMbo(0) == null)
			return 0;
		else
			return rsetline.getMbo(0).getLong("pmuid");
	}

	/**
	 * Adds one PM meter for each master meter, walking by index until getMbo returns null, and
	 * passes the reviewed flag to each.
	 */
	private void setupPMMeterFromMaster(MboRemote pmremote, boolean fhReviewed) throws MXException, RemoteException
	{
		MboRemote rMboMasterPMMeter = null;
		MboSetRemote rsetPMMeter = pmremote.getMboSet("PMMETER");
		MboSetRemote rsetMasterPMMeters = getMboSet("MASTERPMMETER");
		int count = 0;
		for (rMboMasterPMMeter = rsetMasterPMMeters.getMbo(count); rMboMasterPMMeter != null; rMboMasterPMMeter = rsetMasterPMMeters
				.getMbo(count))
		{
			MboRemote mbo = rsetPMMeter.add();
			setValuesInPMMeter(mbo, rMboMasterPMMeter);
			((PlusAPMMeterRemote) mbo).setReviewed(fhReviewed);
			count++;
		}
	}

	private void setValuesInPMMeter(MboRemote pmmeter, MboRemote masterPMMeter) throws MXException, RemoteException
	{
		pmmeter.setValue("metername", masterPMMeter.getString("metername"), 11L);
		pmmeter.setValue("frequency", masterPMMeter.getInt("frequency"), 11L);
		pmmeter.setValue("alertlead", masterPMMeter.getInt("alertlead"), 11L);
		pmmeter.setValue("tolerance", masterPMMeter.getString("tolerance"), 11L);
		// The master meter's initialreading becomes the PM meter's readingatnextwo.
		pmmeter.setValue("readingatnextwo", masterPMMeter.getInt("initialreading"), 11L);
        pmmeter.setValue("plusawarnint", masterPMMeter.getDouble("plusawarnint"), 11L);
		pmmeter.setValue("plusaalertint", masterPMMeter.getDouble("plusaalertint"), 11L);
	}

	/**
	 * Returns the job plan of the sequence with the smallest interval; for example, intervals 2
	 * and 1 give the jpnum of the interval-1 row. When there are no sequences the result is an
	 * empty string.
	 */
	private String getNextJobPlan() throws MXException, RemoteException
	{
		MboRemote rMboMasterPMSeq = null;
		MboSetRemote rsetMasterPMSeq = getMboSet("MASTERPMSEQ");

        // The job plan with the lowest interval comes first
        rsetMasterPMSeq.setOrderBy("interval asc");
        
        rMboMasterPMSeq = rsetMasterPMSeq.getMbo(0);
		if (rMboMasterPMSeq != null)
			return rMboMasterPMSeq.getString("jpnum");
		else
			return "";
	}

	private void setActiveDays(MboRemote pmremote) throws MXException, RemoteException
	{
		pmremote.setValue("sunday", getBoolean("sunday"), 2L);
		pmremote.setValue("monday", getBoolean("monday"), 2L);
		pmremote.setValue("tuesday", getBoolean("tuesday"), 2L);
		pmremote.setValue("wednesday", getBoolean("wednesday"), 2L);
		pmremote.setValue("thursday", getBoolean("thursday"), 2L);
		pmremote.setValue("friday", getBoolean("friday"), 2L);
		pmremote.setValue("saturday", getBoolean("saturday"), 2L);
	}

	/**
	 * Each master sequence row becomes one PM sequence row holding the same jpnum and interval.
	 */
	private void setupPMSeqFromMaster(MboRemote pmremote) throws MXException, RemoteException
	{
		MboRemote rMboMasterPMSeq = null;
		MboRemote rMboPMSeq = null;
		MboSetRemote rSetMasterPMSeq = getMboSet("MASTERPMSEQ");
		MboSetRemote rSetPMSeq = pmremote.getMboSet("PMSEQUENCE");
		int count = 0;
		for (rMboMasterPMSeq = rSetMasterPMSeq.getMbo(count); rMboMasterPMSeq != null; rMboMasterPMSeq = rSetMasterPMSeq
				.getMbo(count))
		{
			rMboPMSeq = rSetPMSeq.add();
			setValuesInPMSeq(rMboPMSeq, rMboMasterPMSeq);
			count++;
		}
	}

	/**
	 * Each master season becomes one PM season with the same start and end month and day.
	 */
	private void setupPMSeasonsFromMaster(MboRemote pmremote) throws MXException, RemoteException
	{
		MboRemote rMboMasterPMSeasons = null;
		MboRemote rMboPMSeasons = null;
		MboSetRemote rSetMasterPMSeasons = getMboSet("MASTERPMSEASONS");
		MboSetRemote rSetPMSeasons = pmremote.getMboSet("PMSEASONS");
		int count = 0;
		for (rMboMasterPMSeasons = rSetMasterPMSeasons.getMbo(count); rMboMasterPMSeasons != null; rMboMasterPMSeasons = rSetMasterPMSeasons
				.getMbo(count))
		{
			rMboPMSeasons = rSetPMSeasons.add();
			setValuesInPMSeasons(rMboPMSeasons, rMboMasterPMSeasons);
			count++;
		}
	}

	private void setValuesInPMSeq(MboRemote pmseq, MboRemote masterPMSeq) throws MXException, RemoteException
	{
		pmseq.setValue("jpnum", masterPMSeq.getString("jpnum"), 2L);
		pmseq.setValue("interval", masterPMSeq.getInt("interval"), 2L);
	}

	private void setValuesInPMSeasons(MboRemote pmseasons, MboRemote masterPMSeasons) throws MXException, RemoteException
	{
		pmseasons.setValue("endmonth", masterPMSeasons.getString("endmonth"), 2L);
		pmseasons.setValue("endday", masterPMSeasons.getInt("endday"), 2L);
		pmseasons.setValue("startmonth", masterPMSeasons.getString("startmonth"), 2L);
		pmseasons.setValue("startday", masterPMSeasons.getInt("startday"), 2L);
	}

	/**
	 * For each selected PM, it re-queries every PM of this master at that PM's site with
	 * overridemasterupd set to no. The PlusA fields and meter intervals are copied onto each one,
	 * and the site's set is saved.
	 */
	public void updateAssociatedPMs(MboSetRemote pmsetremote) throws MXException, RemoteException
	{
		super.updateAssociatedPMs(pmsetremote);
		String masterPMNum = getString("masterpmnum");
		int count = 0;
		String siteID = null;
		for (MboRemote pmremote = pmsetremote.getMbo(count); pmremote != null; pmremote = pmsetremote.getMbo(count))
		{
			if (pmremote.isSelected())
			{
				siteID = pmremote.getString("siteid");
				SqlFormat sqf = new SqlFormat(this, "masterpm = :1 and overridemasterupd=:no and siteid=:2");
				sqf.setObject(1, "PM", "MASTERPM", masterPMNum);
				sqf.setObject(2, "PM", "SITEID", siteID);
				MboSetRemote pmset = getMboSet("$PM" + siteID, "PM", sqf.format());
				// The inner loop increments countpmsets at the end of its body, so that statement
				// must stay last or the loop stops advancing.
				if (!pmset.isEmpty())
				{
					int countpmsets = 0;

					for (MboRemote pmsetremote2 = pmset.getMbo(countpmsets); pmsetremote2 != null; pmsetremote2 = pmset
							.getMbo(countpmsets))
					{
						pmsetremote2.setValue("plusawarnint", getString("plusawarnint"), 11L);
						pmsetremote2.setValue("plusastartdate", getString("plusastartdate"), 11L);
						pmsetremote2.setValue("plusaduedateexp", getString("plusaduedateexp"), 11L);
						pmsetremote2.setValue("plusastopdate", getString("plusastopdate"), 11L);
						pmsetremote2.setValue("plusaintaction", getString("plusaintaction"), 11L);
                        pmsetremote2.setValue("plusaalertint", getString("plusaalertint"), 11L);
						plusaUpdateAssocPMMeter(pmsetremote2);
						countpmsets++;
					}
					pmset.save();
				}
			}
			count++;
		}
		// The success warning is added after the loop whatever it did, even when no rows were
		// selected.
		MboSet mset = (MboSet) getThisMboSet();
		mset.addWarning(new MXApplicationException("plusamaspm", "pmUpdateSuccess"));
	}

	/**
	 * The master must have an item before anything else happens; a null or empty asset or location
	 * set is simply skipped.
	 */
	public void createAssociatedPMs(MboSetRemote assetset, MboSetRemote locationset) throws MXException, RemoteException
	{
		canCreateAssociatedPMs();
		if (assetset != null && !assetset.isEmpty())
			createAssocPM(assetset);
		if (locationset != null && !locationset.isEmpty())
			createAssocPM(locationset);
	}

	private void canCreateAssociatedPMs() throws MXException, RemoteException
	{
		if (isNull("itemnum"))
			throw new MXApplicationException("MASTERPM", "cannotCreateAssocPM");
		else
			return;
	}

	/**
	 * The set's interface type decides whether each row supplies an assetnum and priority or a
	 * location and locpriority. The chosen value, called target, is what the PM is linked to and
	 * what the warnings name.
	 */
	private void createAssocPM(MboSetRemote mset) throws MXException, RemoteException
	{
		MboRemote mbo = null;
		boolean isAsset = false;
		boolean isLocation = false;

		if (mset instanceof AssetSetRemote)
			isAsset = true;

		if (mset instanceof LocOperSetRemote)
			isLocation = true;

		MboSetRemote pmset = getMboSet("$PMS1", "PM", "1=2");
		PMRemote pm = null;
		MasterPMSet mpmSet = (MasterPMSet) getThisMboSet();

		int count = 0;
		// The index is advanced in the loop header, so the continue below still moves on to the
		// next row.
		for (mbo = mset.getMbo(count); mbo != null; mbo = mset.getMbo(++count))
		{
			if (mbo.isSelected())
			{
				String assetNum = null;
				String location = null;
				int priority = 0;
				String target = "";

				if (isAsset)
				{
					assetNum = mbo.getString("assetnum");
					target = assetNum;
					priority = mbo.getInt("priority");
				}

				if (isLocation)
				{
					location = mbo.getString("location");
					target = location;
					priority = mbo.getInt("locpriority");
				}

				// A row whose asset or location lacks any master meter gets a warning and no PM.
				if (!checkAllMetersAttached(assetNum, location))
				{
					Object params[] =
					{ target };
					mpmSet.addWarning(new MXApplicationException("MASTERPM", "CanNotCreatePM", params));
					continue;
				}
				pmset.setAutoKeyFlag(false);
				pm = (PMRemote) pmset.add();
				pm.setValue("siteid", mbo.getString("siteid"), 2L);				
				pm.setValue("storelocsite", mbo.getString("siteid"), 11L);				
				pm.generateAutoKey();

				if (isAsset)
					pm.setValue("assetnum", target, 2L);
				else if (isLocation)
					pm.setValue("location", target, 2L);

				if (isNull("priority"))
					pm.setValue("priority", priority, 2L);
				else
					pm.setValue("priority", getInt("priority"), 2L);

				/* modify for plusa */

				pm.setValue("plusawarnint", getString("plusawarnint"), 11L);
				pm.setValue("plusastartdate", getString("plusastartdate"), 11L);
				pm.setValue("plusaduedateexp", getString("plusaduedateexp"), 11L);
				pm.setValue("plusastopdate", getString("plusastopdate"), 11L);
				pm.setValue("plusaintaction", getString("plusaintaction"), 11L);
                pm.setValue("plusaalertint", getString("plusaalertint"), 11L);
                
				// PMs made through this path are always marked as reviewed.
				setupPMFromMaster(pm, true);
				Object params[] =
				{ target, pm.getString("pmnum") };
				mpmSet.addWarning(new MXApplicationException("MASTERPM", "CreateAssoPM", params));
			}
		}

	}

	/**
	 * Returns true when the master has no meters, and false at the first meter that is not
	 * attached to the given asset or location.
	 */
	private boolean checkAllMetersAttached(String assetNum, String location) throws MXException, RemoteException
	{
		int i = 0;
		MboSetRemote metersetremote = getMboSet("MASTERPMMETER");
		MasterPMMeterRemote metermboremote = null;
		for (metermboremote = (MasterPMMeterRemote) metersetremote.getMbo(i); metermboremote != null; metermboremote = (MasterPMMeterRemote) metersetremote
				.getMbo(i))
		{
			if (!metermboremote.isMeterAttachedToAssetOrLocation(assetNum, location))
				return false;
			i++;
		}
		return true;
	}
    
    /**
     * For each meter in UPDASSOPMMETER, the first PM meter with the same name, ignoring case,
     * receives its warning and alert intervals. Names with no match are ignored.
     */
    private void plusaUpdateAssocPMMeter(MboRemote pmremote) throws RemoteException,MXException
    {
        MboSetRemote associatedpmmetersetremote = pmremote.getMboSet("PMMETER");
        MboSetRemote updatedassociatedpmmeterset = getMboSet("UPDASSOPMMETER");
        String metername = null;
        MboRemote updatedassociatedpmmetermboremote = null;
        MboRemote associatedmetermboremote = null;
        int i = 0, j = 0;
        for (updatedassociatedpmmetermboremote = updatedassociatedpmmeterset.getMbo(i); updatedassociatedpmmetermboremote != null; updatedassociatedpmmetermboremote = updatedassociatedpmmeterset.getMbo(i))
        {
            metername = updatedassociatedpmmetermboremote.getString("metername");
            j = 0;
            for (associatedmetermboremote = associatedpmmetersetremote.getMbo(j); associatedmetermboremote != null; associatedmetermboremote = associatedpmmetersetremote.getMbo(j))
            {
                if (associatedmetermboremote.getString("metername").equalsIgnoreCase(metername))
                {
                    associatedmetermboremote.setValue("plusawarnint", updatedassociatedpmmetermboremote.getString("plusawarnint"), 11L);
					associatedmetermboremote.setValue("plusaalertint", updatedassociatedpmmetermboremote.getString("plusaalertint"), 11L);
                    break;
                }
                j++;
            }
            i++;
        }
    }

}
