/*
 * Extends the platform asset business object so that each asset keeps a set of companion history
 * records in step with its own fields: catalog, serial, registration, end-item configuration and
 * on/off installation records. When the catalog id is set and changed, save resolves a build
 * record through findBuild, using the parent asset, the catalog id and the position. It then adds
 * any companion rows that are missing before the base save runs, and delete removes the companion
 * sets before the asset itself. The updateAssetCat, updateAssetSerial and updateRegistration
 * methods copy the newest history row back onto the asset. createEmptyNextHigher reopens or opens
 * an on/off record when the asset has none open. Four boolean flags are reset in init and read
 * through accessors; duringSave is true only while save runs.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import psdi.app.asset.Asset;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.plusa.app.plusasa.PlusASAOnOffRemote;
import psdi.plusa.app.plusasa.PlusASAServiceRemote;
import psdi.plusa.util.PlusACMLabelUtil;
import psdi.plusa.util.PlusACMSerial;
import psdi.plusa.util.PlusASAItemStatus;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class PlusAAsset extends Asset implements PlusAAssetRemote
{
	/**
	 * Cleared in init and set only through setModelInitialized; no method here reads it except its
	 * accessor.
	 */
	private boolean modelInitialized;
	/**
	 * Cleared in init and set only through setTreeLoaded; it is one-way until the next init.
	 */
	private boolean treeLoaded;
	/**
	 * True only for the span of save; it is cleared in a finally block, so a save that throws
	 * still resets it.
	 */
	private boolean duringSave;
	/**
	 * One-way switch: cleared in init, set by setCheckMeters, and read only through checkMeters().
	 */
	private boolean checkMeters;

	public PlusAAsset(MboSet ms)
		throws MXException, RemoteException
	{
		super(ms);
	}

	public boolean isModelInitialized()
	{
		return modelInitialized;
	}

	public void setModelInitialized()
	{
		modelInitialized = true;
	}

	public boolean isTreeLoaded()
		throws RemoteException
	{
		return treeLoaded;
	}

	public void setTreeLoaded()
		throws RemoteException
	{
		treeLoaded = true;
	}

	/**
	 * Lets code that runs during this asset's save tell it apart from ordinary field changes.
	 */
	public boolean duringSave()
		throws RemoteException
	{
		return duringSave;
	}

	public boolean checkMeters()
		throws RemoteException
	{
		return checkMeters;
	}

	public void setCheckMeters()
		throws RemoteException
	{
		checkMeters = true;
	}

	/**
	 * Runs for each loaded or new record and resets the in-memory flags. It sets flag 7L on the
	 * five configuration fields and copies the location field's 7L state onto plusanplocation. It
	 * recomputes plusaisenditem, and for records with no owner it sets flag 7L on serialnum for
	 * existing catalogued assets and fills plusarowcolor from the latest status row. A
	 * RemoteException is wrapped in an MXApplicationException.
	 */
	public void init()
		throws MXException
	{
		super.init();
		modelInitialized = false;
		treeLoaded = false;
		duringSave = false;
		checkMeters = false;
		String fields[] = {
			"plusareg", "plusanpreg", "plusamodel", "plusavariation", "plusarevision"
		};
		setFieldFlag(fields, 7L, true);
		// The location flag is copied once, at init time; later changes to location's flag are not
		// carried over to plusanplocation.
		setFieldFlag("plusanplocation", 7L, getMboValue("location").isFlagSet(7L));
		try
		{
			// Runs a database query whenever plusacatid is set, so plusaisenditem reflects the
			// current build data before anything below reads it.
			refreshIsEndItem();
			MboRemote partner = getOwner();
			// Records reached through an owner stop here, so the serialnum flag and the row colour
			// apply only to records with no owner.
			if(partner != null)
				return;
			// New records keep serialnum editable; only an existing catalogued asset gets flag 7L
			// on it.
			if(!toBeAdded() && !isNull("plusacatid"))
				setFieldFlag("serialnum", 7L, true);
			if(partner != null && partner.isBasedOn("PLUSASAONOFF") && partner.getLong("assetid") == getLong("assetid"))
			{
				;
			} else
			{
				// Takes the first record of the PLUSASAONOFF relationship; it is null when the
				// asset has none, and then no colour is set.
				partner = getMboSet("PLUSASAONOFF").getMbo(0);
			}
			if(partner != null)
			{
				// Only status rows in the current configuration whose statusedtime is no later
				// than the as-of date qualify; together with the descending order and reset,
				// getMbo(0) is the latest status at that date.
				MboSetRemote anbDiStatusSet = getMboSet("$PLUSAANBDISTATUS", "PLUSAANBDISTATUS", "assetid = :assetid and currentconfig = :yes and statusedtime <= :plusaasofdate");
				anbDiStatusSet.setOrderBy("statusedtime desc");
				anbDiStatusSet.reset();
				MboRemote plusaanbdistatus = anbDiStatusSet.getMbo(0);
				if(plusaanbdistatus != null)
				{
					// The colour depends on both the on/off record's nonserialized flag and the
					// status text, so the same status can colour serialized and non-serialized
					// items differently.
					String col = PlusASAItemStatus.getColor(partner.getBoolean("nonserialized"), plusaanbdistatus.getString("status"));
					setValue("plusarowcolor", col, 11L);
				}
			}
		}
		catch(RemoteException e)
		{
			e.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}
	}
    
    /**
     * Companion rows are created only when plusacatid is non-null and modified. Every row created
     * here carries the same user, transTime and comment text, and super.save runs whether or not
     * that block ran.
     */
    @Override
    public void save() throws MXException, RemoteException {
        duringSave = true;
	try
	{
		if(!isNull("plusacatid") && isModified("plusacatid"))
		{
			MboRemote parent = null;
			MboRemote macStatusBuild = null;
			String user = getUserInfo().getPersonId();
			// This message becomes commentstext on each history row added below; under a
			// PLUSANEWASSET owner the plusanewas message replaces it.
			String form = getMessage("plusaasset", "assetCreation");
			long noVal = 11L;
			Date transTime = MXServer.getMXServer().getDate();
			if(getOwner() != null && getOwner().isBasedOn("PLUSANEWASSET"))
				form = getMessage("plusanewas", "assetCreation");
			MboSetRemote nbaSubSet = getMboSet("$PLUSASAONOFF", "PLUSASAONOFF", "assetid = :assetid");
			// A build is looked up when the asset has no on/off record or is new; an existing
			// asset that already has an on/off record skips findBuild, and macStatusBuild stays
			// null.
			if(nbaSubSet.isEmpty() || toBeAdded())
			{
				parent = getParentMbo();
				macStatusBuild = findBuild(parent, getLong("plusacatid"), getString("plusaposition"));
			}
			// Without an on/off record a build is mandatory; if none is found, noCMBuild is thrown
			// and super.save never runs.
			if(nbaSubSet.isEmpty())
			{
				if(macStatusBuild != null)
				{
					// The new on/off record opens at transTime and copies the build's id, lcn,
					// alc, nonserialized flag and, when present, position; parentassetid is set
					// only when a parent was resolved.
					MboRemote plusasaonoff = nbaSubSet.add();
					plusasaonoff.setValue("ontime", transTime, noVal);
					plusasaonoff.setValue("buildid", macStatusBuild.getUniqueIDValue(), noVal);
					if(parent != null)
						plusasaonoff.setValue("parentassetid", parent.getLong("assetid"), noVal);
					String pos = null;
					if(!macStatusBuild.isNull("position"))
					{
						pos = macStatusBuild.getString("position");
						plusasaonoff.setValue("position", pos, noVal);
					}
					plusasaonoff.setValue("lcn", macStatusBuild.getString("lcn"), noVal);
					plusasaonoff.setValue("alc", macStatusBuild.getString("alc"), noVal);
					plusasaonoff.setValue("nonserialized", macStatusBuild.getBoolean("nonserialized"), noVal);
					// Only the first build item is used. The label comes from PlusACMLabelUtil,
					// built from the build id, the item id, the model's label system (null when
					// the model is missing or has none) and the position.
					MboRemote buildItem = macStatusBuild.getMboSet("PLUSACMBUILDITEM").getMbo(0);
					if(buildItem != null)
					{
						plusasaonoff.setValue("name", buildItem.getString("name"), noVal);
						String labelSystem = null;
						MboRemote model = buildItem.getMboSet("$PLUSACMMODEL", "PLUSACMMODEL", "plusacmmodelid = :modelid").getMbo(0);
						if(model != null && !model.isNull("labelsystem"))
							labelSystem = model.getString("labelsystem");
						PlusACMLabelUtil plusalabelutil = new PlusACMLabelUtil(getUserInfo(), macStatusBuild.getUniqueIDValue(), buildItem.getUniqueIDValue(), labelSystem, pos);
						plusasaonoff.setValue("label", plusalabelutil.getLabel(), noVal);
					}
					// End-item assets with no model yet take modelid, configid and revisionid from
					// the new on/off record.
					if(isNull("plusamodelid") && getBoolean("plusaisenditem"))
					{
						setValue("plusamodelid", plusasaonoff.getLong("modelid"), noVal);
						setValue("plusaconfigid", plusasaonoff.getLong("configid"), noVal);
						setValue("plusarevisionid", plusasaonoff.getLong("revisionid"), noVal);
					}
				} else
				{
					throw new MXApplicationException("plusaasset", "noCMBuild");
				}
			}
			// New assets need a build even when an on/off record already exists; a missing build
			// again raises noCMBuild.
			if(toBeAdded())
			{
				if(macStatusBuild != null)
				{
					if(getBoolean("plusaisenditem"))
					{
						// At most one end-item configuration row is added, from the asset's own
						// model, config and revision ids, the saving user and transTime.
						nbaSubSet = getMboSet("$PLUSASAEICONFIG", "PLUSASAEICONFIG", "assetid = :assetid");
						if(nbaSubSet.isEmpty())
						{
							MboRemote eisa = nbaSubSet.add();
							eisa.setValue("modelid", getLong("plusamodelid"), noVal);
							eisa.setValue("configid", getLong("plusaconfigid"), noVal);
							eisa.setValue("revisionid", getLong("plusarevisionid"), noVal);
							eisa.setValue("assetid", getLong("assetid"), noVal);
							eisa.setValue("personid", user, noVal);
							eisa.setValue("transtime", transTime, noVal);
							eisa.setValue("commentstext", form, noVal);
						}
						// A registration row is added only when plusareg has a value and the asset
						// has no registration row yet.
						if(!isNull("plusareg"))
						{
							nbaSubSet = getMboSet("$PLUSASAEIREG", "PLUSASAEIREG", "assetid = :assetid");
							if(nbaSubSet.isEmpty())
							{
								MboRemote eireg = nbaSubSet.add();
								eireg.setValue("registration", getString("plusareg"), noVal);
								eireg.setValue("commentstext", form, noVal);
							}
						}
					}
					// The top asset id is inherited from the parent's own plusatopassetid, not
					// from the parent's assetid.
					if(parent != null)
						setValue("plusatopassetid", parent.getLong("plusatopassetid"), 11L);
					// No transaction row is requested when the owner is based on PLUSANEWASSET.
					if(getOwner() == null || !getOwner().isBasedOn("PLUSANEWASSET"))
						createTran();
					// Only saves with no owner compare positions. A mismatch adds a warning with
					// both values, using the text "null" for a missing one, and the save
					// continues.
					if(getOwner() == null && !getString("plusaposition").equals(macStatusBuild.getString("position")))
						((MboSet)getThisMboSet()).addWarning(new MXApplicationException("plusaasset", "changedPosition", (new Object[] {
							isNull("plusaposition") ? "null" : getString("plusaposition"), macStatusBuild.isNull("position") ? "null" : macStatusBuild.getString("position")
						})));
				} else
				{
					throw new MXApplicationException("plusaasset", "noCMBuild");
				}
			}
			// A catalog row is added only when the asset has none; an asset that already has rows
			// gets no new row from this save.
			nbaSubSet = getMboSet("$PLUSASAASSETCAT", "PLUSASAASSETCAT", "assetid = :assetid");
			if(nbaSubSet.isEmpty())
			{
				MboRemote assetcat = nbaSubSet.add();
				assetcat.setValue("catid", getLong("plusacatid"), noVal);
				assetcat.setValue("commentstext", form, noVal);
			}
			// Likewise, a serial row is added only when serialnum is set and no serial row exists.
			if(!isNull("serialnum"))
			{
				nbaSubSet = getMboSet("$PLUSASAASSETSN", "PLUSASAASSETSN", "assetid = :assetid");
				if(nbaSubSet.isEmpty())
				{
					MboRemote assetsn = nbaSubSet.add();
					assetsn.setValue("serial", getString("serialnum"), noVal);
					assetsn.setValue("commentstext", form, noVal);
				}
			}
		}
		super.save();
	}
	finally
	{
		duringSave = false;
	}
}

    /**
     * Each companion set is selected by assetid and deleted with the caller's access modifier
     * before super.delete removes the asset.
     */
    @Override
    public void delete(long accessModifier) throws MXException, RemoteException {
        getMboSet("$PLUSASAASSETCAT", "PLUSASAASSETCAT", "assetid = :assetid").deleteAll(accessModifier);
        getMboSet("$PLUSASAASSETSN", "PLUSASAASSETSN", "assetid = :assetid").deleteAll(accessModifier);
        getMboSet("$PLUSASAEICONFIG", "PLUSASAEICONFIG", "assetid = :assetid").deleteAll(accessModifier);
        getMboSet("$PLUSASAEIREG", "PLUSASAEIREG", "assetid = :assetid").deleteAll(accessModifier);
        getMboSet("$PLUSASAONOFF", "PLUSASAONOFF", "assetid = :assetid").deleteAll(accessModifier);
        getMboSet("$PLUSAANBDISTATUS", "PLUSAANBDISTATUS", "assetid = :assetid").deleteAll(accessModifier);
        getMboSet("$PLUSANBDIMAPPING", "PLUSANBDIMAPPING", "assetid = :assetid").deleteAll(accessModifier);
        getMboSet("$PLUSALFEVENT", "PLUSALFEVENT", "assetid = :assetid").deleteAll(accessModifier);
        getMboSet("$PLUSATRASSET", "PLUSATRASSET", "assetid = :assetid").deleteAll(accessModifier);
        super.delete(accessModifier);
    }

    /**
     * The copy's field flags depend on the source. For a catalogued source, itemnum gets flag 7L,
     * and for an end item the five configuration fields set in init have 7L cleared. For a source
     * with only an itemnum, plusaitem gets flag 7L.
     */
    @Override
    public MboRemote duplicate() throws MXException, RemoteException {
        MboRemote copy = super.duplicate();
        if (!isNull("plusacatid")) {
            copy.setFieldFlag("itemnum", 7L, true);
            if (getBoolean("plusaisenditem")) {
                String fields[] = {
                    "plusareg", "plusanpreg", "plusamodel", "plusavariation", "plusarevision"
                };
                copy.setFieldFlag(fields, 7L, false);
            }
        } else {
            if (!isNull("itemnum")) {
                copy.setFieldFlag("plusaitem", 7L, true);
            }
        }
        return copy;
    }

    /**
     * plusatopassetid (in any letter case) is never copied to a duplicate; all other fields follow
     * the base rule.
     */
    @Override
    protected boolean skipCopyField(MboValueInfo mvi)
            throws RemoteException, MXException {
        if (mvi.getAttributeName().equalsIgnoreCase("plusatopassetid")) {
            return true;
        }
        return super.skipCopyField(mvi);
    }

    /**
     * Sets plusaisenditem true when any build tied to the catalog's build items has indicator 'E',
     * and false otherwise. When plusacatid is null it does nothing, so the previous value stays.
     * SQL errors are logged and rethrown as MXSystemException carrying the error code and record
     * identifier.
     */
    public void refreshIsEndItem() throws MXException, RemoteException {
        if (!isNull("plusacatid")) {
            Connection con = null;
            PreparedStatement sql = null;
            ResultSet rs = null;
            try {
                con = getMboServer().getDBConnection(getUserInfo().getConnectionKey());
                // The catalog id is a long placed in the text; the query returns a row only if a
                // matching build exists, so rs.next() alone decides the result.
                sql = con.prepareStatement("select 1 from plusacmxcat a where a.catid = " + getLong("plusacatid") + " and exists (select 1 from plusacmbuild where builditemid = a.builditemid and indicator = 'E')");
                rs = sql.executeQuery();
                if (rs.next()) {
                    setValue("plusaisenditem", true, 2L);
                } else {
                    setValue("plusaisenditem", false, 2L);
                }
            } catch (SQLException e) {
                if (getSqlLogger().isErrorEnabled()) {
                    getSqlLogger().error(e);
                }
                Object args[] = {new Integer(e.getErrorCode()).toString(), getRecordIdentifer()};
                throw new MXSystemException("system", "sqlWithIdentifier", args, e);
            } finally {
                // Close errors are swallowed so the connection below is still freed.
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (SQLException e) {
                }
                try {
                    if (sql != null) {
                        sql.close();
                    }
                } catch (SQLException e) {
                }
                if (con != null) {
                    getMboServer().freeDBConnection(getUserInfo().getConnectionKey());
                }
            }
        }
    }

    /**
     * Set by setCreateTran and never cleared here, so every later checkCreateTran call runs
     * createTran again.
     */
    private boolean createTran = false;

    public void setCreateTran()
            throws RemoteException {
        createTran = true;
    }

    public void checkCreateTran()
            throws RemoteException, MXException {
        if (createTran) {
            createTran();
        }
    }

    /**
     * Makes sure a PLUSAANTRAN row with positive priority exists for the top asset, or for this
     * asset when plusatopassetid is null or its relationship finds nothing. A missing row is added
     * with priority 2 and saved at once, apart from the asset's own save; an existing row means
     * nothing is added.
     */
    public void createTran()
            throws RemoteException, MXException {
        MboRemote createForMbo = null;
        if (!isNull("plusatopassetid")) {
            MboSetRemote topAssetSet = getMboSet("PLUSATOPASSET");
            createForMbo = topAssetSet.getMbo(0);
        }
        if (createForMbo == null) {
            createForMbo = this;
        }
        MboSetRemote trSet = createForMbo.getMboSet("$CREATE_ANTRAN", "PLUSAANTRAN", "assetid = :assetid and priority > 0");
        MboRemote tran = trSet.getMbo(0);
        if (tran == null) {
            tran = trSet.add();
            tran.setValue("assetid", createForMbo.getLong("assetid"), 11L);
            tran.setValue("priority", 2, 11L);
            trSet.save();
        }
    }

    /**
     * Picks the non-deleted row with the latest transtime from the given set (the earlier row wins
     * ties) and notes the ids of rows marked for deletion. The first stored row not being deleted,
     * newest first, decides whether the asset is updated. The given set is saved in every case.
     */
    public void updateAssetCat(MboSetRemote assetcatset)
            throws RemoteException, MXException {
        MboRemote latestRecord = null;
        ArrayList deleteList = new ArrayList();
        for (MboRemote mbo = assetcatset.moveFirst(); mbo != null; mbo = assetcatset.moveNext()) {
            if (mbo.toBeDeleted()) {
                Long id = new Long(mbo.getUniqueIDValue());
                deleteList.add(id);
            } else {
                if (latestRecord == null) {
                    latestRecord = mbo;
                } else {
                    Date transtime = mbo.getDate("transtime");
                    if (transtime.after(latestRecord.getDate("transtime"))) {
                        latestRecord = mbo;
                    }
                }
            }
        }
        if (latestRecord != null) {
            MboSetRemote dbcatset = getMboSet("$PLUSASAASSETCAT", "PLUSASAASSETCAT", "assetid = :assetid");
            dbcatset.setOrderBy("transtime desc");
            dbcatset.reset();
            for (MboRemote dbcatmbo = dbcatset.moveFirst(); dbcatmbo != null; dbcatmbo = dbcatset.moveNext()) {
                Long dbId = new Long(dbcatmbo.getUniqueIDValue());
                if (!deleteList.contains(dbId)) {
                    // The update goes ahead only if the chosen row is that stored row or is
                    // strictly newer. Example: chosen row at 10:00, stored row at 11:00 gives no
                    // change; at 12:00 the asset takes the chosen catalog.
                    if (latestRecord.getUniqueIDValue() != dbcatmbo.getUniqueIDValue() && !latestRecord.getDate("transtime").after(dbcatmbo.getDate("transtime"))) {
                        break;
                    }
                    MboRemote mboxcat = latestRecord.getMboSet("$PLUSACACAT", "PLUSACACAT", "plusacacatid = :catid").getMbo(0);
                    // The serial is checked against the catalog's format only when both are
                    // present; a failure throws before any asset field changes.
                    if (!isNull("serialnum") && !mboxcat.isNull("serialformat") && !PlusACMSerial.validateSerial(mboxcat, getString("serialnum"))) {
                        throw new MXApplicationException("plusaasset", "invalidSerialNum", (new Object[] {
                            mboxcat.getString("serialformat")
                        }));
                    }
                    setValue("plusacatid", latestRecord.getLong("catid"), 11L);
                    setValue("plusaitem", latestRecord.getString("item"), 11L);
                    MboRemote item = mboxcat.getMboSet("ITEM").getMbo(0);
                    if (item != null) {
                        // itemnum follows the catalog's first ITEM record and is nulled when the
                        // catalog has none.
                        setValue("itemnum", item.getString("itemnum"), 2L);
                    } else {
                        setValueNull("itemnum", 2L);
                    }
                    break;
                }
            }

        }
        assetcatset.save();
    }

    /**
     * plusanpreg takes the registration of the row with the latest transtime, or null when the
     * asset has no registration row.
     */
    public void updateRegistration()
            throws RemoteException, MXException {
        MboSetRemote regSet = getMboSet("$PLUSASAEIREG", "PLUSASAEIREG", "assetid = :assetid");
        regSet.setOrderBy("transtime desc");
        regSet.reset();
        MboRemote regMbo = regSet.getMbo(0);
        if (regMbo != null) {
            setValue("plusanpreg", regMbo.getString("registration"), 2L);
        } else {
            setValueNull("plusanpreg", 2L);
        }
    }

    /**
     * Chooses the latest non-deleted serial row the same way as updateAssetCat, but does not save
     * the given set. It returns without change when the first surviving stored row is strictly
     * newer; equal times still update. With no surviving row it clears serialnum; otherwise it
     * validates the serial against PLUSACACAT's format before copying it.
     */
    public void updateAssetSerial(MboSetRemote assetserialset)
            throws RemoteException, MXException {
        MboRemote latestRecord = null;
        ArrayList deleteList = new ArrayList();
        for (MboRemote mbo = assetserialset.moveFirst(); mbo != null; mbo = assetserialset.moveNext()) {
            if (mbo.toBeDeleted()) {
                Long id = new Long(mbo.getUniqueIDValue());
                deleteList.add(id);
            } else {
                if (latestRecord == null) {
                    latestRecord = mbo;
                } else {
                    Date transtime = mbo.getDate("transtime");
                    if (transtime.after(latestRecord.getDate("transtime"))) {
                        latestRecord = mbo;
                    }
                }
            }
        }

        MboSetRemote dbserialset = getMboSet("$PLUSASAASSETSN", "PLUSASAASSETSN", "assetid = :assetid");
        dbserialset.setOrderBy("transtime desc");
        dbserialset.reset();
        MboRemote dbserialmbo = dbserialset.moveFirst();
        do {
            if (dbserialmbo == null) {
                break;
            }
            Long dbId = new Long(dbserialmbo.getUniqueIDValue());
            if (!deleteList.contains(dbId)) {
                if (latestRecord.getDate("transtime").before(dbserialmbo.getDate("transtime"))) {
                    return;
                }
                break;
            }
            dbserialmbo = dbserialset.moveNext();
        } while (true);
        if (latestRecord == null) {
            setValueNull("serialnum", 11L);
        } else {
            MboRemote mboxcat = getMboSet("PLUSACACAT").getMbo(0);
            if (!latestRecord.isNull("serial") && !mboxcat.isNull("serialformat") && !PlusACMSerial.validateSerial(mboxcat, latestRecord.getString("serial"))) {
                throw new MXApplicationException("plusaasset", "invalidSerialNum", (new Object[] {
                    mboxcat.getString("serialformat")
                }));
            }
            setValue("serialnum", latestRecord.getString("serial"), 11L);
        }
    }

    /**
     * Starts at -1, or at the number of the assigned revision. An assigned revision with
     * autoupgradeoptout returns at once. Otherwise, with a model and an on/off record, the PLUSASA
     * service's revision for the on/off build wins. Example: stored revision 3 and service
     * revision 5 give 5; no model id gives 3.
     */
    public int getRevision()
            throws RemoteException, MXException {
        int revno = -1;
        MboRemote revisionmbo;
        if (!isNull("plusarevisionid")) {
            revisionmbo = getMboSet("$PLUSACMREVISION_GETREVISION", "PLUSACMREVISION", "plusacmrevisionid = :plusarevisionid").getMbo(0);
            if(revisionmbo != null) {
                revno = revisionmbo.getInt("revision");
                if (revisionmbo.getBoolean("autoupgradeoptout"))
                    return revno;
            }
        }
        if (isNull("plusamodelid")) {
            return revno;
        } else {
            PlusASAServiceRemote sa = (PlusASAServiceRemote) MXServer.getMXServer().lookup("PLUSASA");
            MboRemote onOff = getMboSet("PLUSASAONOFF").getMbo(0);
            if (onOff == null) {
                return revno;
            }
            revisionmbo = sa.getRevision(onOff.getLong("buildid"), getUserInfo());
            if (revisionmbo == null) {
                return revno;
            } else {
                return revisionmbo.getInt("revision");
            }
        }
    }

    /**
     * Returns the build named by plusabuildid when it resolves. Otherwise it builds two queries
     * over the catalog's build items: a primary one that also matches position (a null position
     * when position is empty) and a secondary one without position. The primary result is used if
     * it finds a row, else the secondary; null comes back when the parent's build cannot be found.
     */
    public MboRemote findBuild(MboRemote parent, long catalogid, String position)
            throws RemoteException, MXException {
        if (!isNull("plusabuildid")) {
            MboRemote buildMbo = MXServer.getMXServer().getMboSet("PLUSACMBUILD", getUserInfo()).getMboForUniqueId(getLong("plusabuildid"));
            if (buildMbo != null) {
                return buildMbo;
            }
        }
        long parentBuildId = 0L;
        MboRemote owner = getOwner();
        if (parent != null) {
            // The parent's own plusabuildid is used only when it is non-zero and this record's
            // owner is PLUSANEWSUB or PLUSANEWASSET; otherwise the parent's first on/off record
            // supplies the build id, and the id stays 0 when there is none.
            if (parent.getLong("plusabuildid") != 0L && owner != null && (owner.isBasedOn("PLUSANEWSUB") || owner.isBasedOn("PLUSANEWASSET"))) {
                parentBuildId = parent.getLong("plusabuildid");
            } else {
                MboRemote onOff = parent.getMboSet("PLUSASAONOFF").getMbo(0);
                if (onOff != null) {
                    parentBuildId = onOff.getLong("buildid");
                }
            }
        }
        StringBuffer whereSQL = new StringBuffer("builditemid in (select builditemid from plusacmxcat where catid = :1)");
        SqlFormat priFmt = null;
        SqlFormat secFmt = null;
        MboRemote buildMbo;
        if (parent == null) {
            whereSQL.append(" and indicator != :2");
            // secFmt is built from the text before the position clause is appended, so it keeps
            // the broader condition while priFmt gets the longer one.
            secFmt = new SqlFormat(whereSQL.toString());
            secFmt.setLong(1, catalogid);
            // The indicator is compared with the external value the data dictionary maps from
            // internal 'I', so builds with that indicator are excluded when there is no parent.
            secFmt.setObject(2, "PLUSACMBUILD", "INDICATOR", MXServer.getMXServer().getDataDictionary().getTranslator().toExternalDefaultValue("PLUSACMINDICATOR", "I", null, null));
            if (position.equals("")) {
                priFmt = new SqlFormat(whereSQL.append(" and position is null").toString());
                priFmt.setLong(1, catalogid);
                priFmt.setObject(2, "PLUSACMBUILD", "INDICATOR", MXServer.getMXServer().getDataDictionary().getTranslator().toExternalDefaultValue("PLUSACMINDICATOR", "I", null, null));
            } else {
                priFmt = new SqlFormat(whereSQL.append(" and position = :3").toString());
                priFmt.setLong(1, catalogid);
                priFmt.setObject(2, "PLUSACMBUILD", "INDICATOR", MXServer.getMXServer().getDataDictionary().getTranslator().toExternalDefaultValue("PLUSACMINDICATOR", "I", null, null));
                priFmt.setObject(3, "PLUSACMBUILD", "POSITION", position);
            }
        } else {
            buildMbo = MXServer.getMXServer().getMboSet("PLUSACMBUILD", getUserInfo()).getMboForUniqueId(parentBuildId);
            if (buildMbo != null) {
                // Candidates must share the parent build's model, have an lcn starting with the
                // parent's lcn and sit one indenture lower. Example: parent lcn "A1" at indenture
                // 2 matches lcn like "A1%" at indenture 3.
                whereSQL.append(" and modelid = :2 and lcn like :3 and indenture = :4");
                secFmt = new SqlFormat(whereSQL.toString());
                secFmt.setLong(1, catalogid);
                secFmt.setLong(2, buildMbo.getLong("modelid"));
                secFmt.setObject(3, "PLUSACMBUILD", "LCN", buildMbo.getString("lcn") + "%");
                secFmt.setInt(4, buildMbo.getInt("indenture") + 1);
                if (position.equals("")) {
                    priFmt = new SqlFormat(whereSQL.append(" and position is null").toString());
                    priFmt.setLong(1, catalogid);
                    priFmt.setLong(2, buildMbo.getLong("modelid"));
                    priFmt.setObject(3, "PLUSACMBUILD", "LCN", buildMbo.getString("lcn") + "%");
                    priFmt.setInt(4, buildMbo.getInt("indenture") + 1);
                } else {
                    priFmt = new SqlFormat(whereSQL.append(" and position = :5").toString());
                    priFmt.setLong(1, catalogid);
                    priFmt.setLong(2, buildMbo.getLong("modelid"));
                    priFmt.setObject(3, "PLUSACMBUILD", "LCN", buildMbo.getString("lcn") + "%");
                    priFmt.setInt(4, buildMbo.getInt("indenture") + 1);
                    priFmt.setObject(5, "PLUSACMBUILD", "POSITION", position);
                }
            }
        }
        if (priFmt == null) {
            return null;
        } else {
            // Try the position-specific query first, then fall back to the broader one
            MboSetRemote buildSet = MXServer.getMXServer().getMboSet("PLUSACMBUILD", getUserInfo());
            // getMbo(0) returns the first row of whichever query ran last, so the result is null
            // only when both queries find nothing.
            buildSet.setWhere(priFmt.format());
            buildSet.reset();
            buildMbo = buildSet.getMbo(0);
            if (buildMbo == null) {
                buildSet.setWhere(secFmt.format());
                buildSet.reset();
            }
            return buildSet.getMbo(0);
        }
    }

    /**
     * Returns early when an open on/off record (offtime null) exists, ignoring the one whose id is
     * passed as exception. If the latest closed record has no parent, it is reopened by clearing
     * offtime. Otherwise a new open record is added, starting at that record's offtime, or at
     * terminatetime when no closed record exists.
     */
    public void createEmptyNextHigher(Date terminatetime, Long exception)
            throws RemoteException, MXException {
        long assetid = getLong("assetid");
        UserInfo userInfo = getUserInfo();
        String where = "assetid = :1 and offtime is null";
        if (exception != null) {
            where += " and plusasaonoffid != " + exception;
        }
        SqlFormat sqf = new SqlFormat(where);
        sqf.setLong(1, assetid);
        MboSetRemote onoffset = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
        onoffset.setWhere(sqf.format());
        onoffset.reset();
        if (onoffset.getMbo(0) != null) {
            return;
        }
        MboRemote parent = null;
        String position = "";
        Date ontime = terminatetime;
        long catalogid = 0;
        // The catalog id is read from a fresh ASSET fetch by assetuid, not from this record's
        // in-memory field; it stays 0 when that fetch finds nothing.
        MboRemote assetmbo = MXServer.getMXServer().getMboSet("ASSET", userInfo).getMboForUniqueId(getLong("assetuid"));
        if (assetmbo != null) {
            catalogid = assetmbo.getLong("plusacatid");
        }
        sqf = new SqlFormat("assetid = :1 and offtime is not null");
        sqf.setLong(1, assetid);
        onoffset = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
        onoffset.setWhere(sqf.format());
        onoffset.setOrderBy("offtime desc");
        onoffset.reset();
        MboRemote assetonoff = onoffset.getMbo(0);
        if (assetonoff != null) {
            if (assetonoff.isNull("parentassetid")) {
                assetonoff.setValueNull("offtime", 11L);
                onoffset.save();
                return;
            }
            parent = assetonoff.getMboSet("PARENTASSET").getMbo(0);
            position = assetonoff.getString("position");
            ontime = assetonoff.getDate("offtime");
            MboRemote buildMbo = assetonoff.getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", "plusacmbuildid = :buildid").getMbo(0);
            // For a build whose indicator maps internally to "E", the parent is dropped and the
            // position comes from the end-item on/off record's build, so findBuild searches
            // without parent constraints.
            if (buildMbo != null && MXServer.getMXServer().getDataDictionary().getTranslator().toInternalString("PLUSACMINDICATOR", buildMbo.getString("indicator"), buildMbo).equals("E")) {
                MboRemote eibuild = ((PlusASAOnOffRemote) assetonoff).eiSAOnOff().getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", "plusacmbuildid = :buildid").getMbo(0);
                if (eibuild != null) {
                    position = eibuild.getString("position");
                }
                parent = null;
            }
        }
        MboRemote build = findBuild(parent, catalogid, position);
        if (build == null) {
            // When no build matches, the service's unknown build is used so the new record still
            // has a build id.
            PlusASAServiceRemote sa = (PlusASAServiceRemote) MXServer.getMXServer().lookup("PLUSASA");
            long buildid = sa.getOrCreateUnknownBuildID(userInfo);
            build = MXServer.getMXServer().getMboSet("PLUSACMBUILD", userInfo).getMboForUniqueId(buildid);
        }
        // These stay empty when even the unknown build cannot be loaded.
        String lcn = "";
        String alc = "";
        String name = "";
        String label = "";
        if (build != null) {
            position = build.getString("position");
            lcn = build.getString("lcn");
            alc = build.getString("alc");
            name = build.getString("plusacmbuilditem.name");
            label = build.getString("plusacmbuilditem.plusacmlabel.label");
        }
        onoffset = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
        // The "1=2" condition loads no rows; the set is used only to add and save the new record
        // apart from this asset's set.
        onoffset.setWhere("1=2");
        onoffset.reset();
        assetonoff = onoffset.add();
        long noval = 11L;
        assetonoff.setValue("assetid", assetid, noval);
        assetonoff.setValue("Position", position, noval);
        assetonoff.setValue("LCN", lcn, noval);
        assetonoff.setValue("ALC", alc, noval);
        assetonoff.setValue("Name", name, noval);
        assetonoff.setValue("Label", label, noval);
        if (build != null) {
            assetonoff.setValue("buildid", build.getUniqueIDValue(), noval);
        }
        assetonoff.setValue("OnTime", ontime, noval);
        onoffset.save();
    }

    /**
     * Same as the two-argument form with no on/off record excluded.
     */
    public void createEmptyNextHigher(Date terminatetime)
            throws RemoteException, MXException {
        createEmptyNextHigher(terminatetime, null);
    }

    /**
     * Deletes any catalog row for this asset with exactly the given transtime (server time when
     * null) and adds one in its place. Calling it twice with the same time leaves one row. It
     * copies catid and item onto the asset and saves the set at once.
     */
    public void updateAssetCat(long catid, Date transtime, String personid, String commenttext)
            throws RemoteException, MXException {
        UserInfo userInfo = getUserInfo();
        long assetid = getLong("assetid");
        MXServer mxserver = MXServer.getMXServer();
        if (transtime == null) {
            transtime = mxserver.getDate();
        }
        SqlFormat sqf = new SqlFormat("assetid = :1 and transtime = :2");
        sqf.setLong(1, assetid);
        sqf.setTimestamp(2, transtime);
        MboSetRemote assetcatset = mxserver.getMboSet("PLUSASAASSETCAT", userInfo);
        assetcatset.setWhere(sqf.format());
        assetcatset.reset();
        assetcatset.deleteAll();
        long noval = 11L;
        MboRemote assetcat = assetcatset.add();
        assetcat.setValue("assetid", assetid, noval);
        assetcat.setValue("CatID", catid, noval);
        assetcat.setValue("personid", personid, noval);
        assetcat.setValue("TransTime", transtime, noval);
        assetcat.setValue("CommentsText", commenttext, noval);
        setValue("plusacatid", assetcat.getLong("catid"), noval);
        setValue("plusaitem", assetcat.getString("item"), noval);
        assetcatset.save();
    }

    /**
     * When the owner is PLUSANEWSUB, it steps up to that owner's owner. If that owner is
     * PLUSANEWASSET, it scans its ASSET set for an asset whose assetnum equals this record's
     * parent field. When no match is found, it falls back to the first record of the PARENT
     * relationship, which may be null.
     */
    private MboRemote getParentMbo()
            throws RemoteException, MXException {
        MboRemote parent = null;
        MboRemote owner = getOwner();
        if (owner != null) {
            if (owner.isBasedOn("PLUSANEWSUB")) {
                owner = owner.getOwner();
            }
            if (owner != null && owner.isBasedOn("PLUSANEWASSET")) {
                MboSetRemote assetSet = owner.getMboSet("$ASSET", "ASSET", "assetnum = :assetnum and siteid = :siteid");
                MboSetEnumeration en = new MboSetEnumeration(assetSet);
                do {
                    if (!en.hasMoreElements()) {
                        break;
                    }
                    MboRemote assetMbo = en.nextMbo();
                    if (assetMbo.getString("assetnum").equals(getString("parent"))) {
                        parent = assetMbo;
                        break;
                    }
                } while (true);
            }
        }
        if (parent == null) {
            parent = getMboSet("PARENT").getMbo(0);
        }
        return parent;
    }
}
