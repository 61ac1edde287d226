/*
 * Keeps the on/off history of assets in positions under a parent asset: each record ties an asset,
 * or an empty slot when assetid is null, to a parent, lcn, alc and position between ontime and
 * offtime. On save, edits to those times are pushed into the matching asset transfer rows and
 * neighbouring empty-slot records, and deletes take their transfers, count offsets and non-serial
 * rows with them. installRemove drives a removal, an install, or both: it moves assets, records
 * meter count offsets, switches secondary PMs and creates a transaction on the top asset. Records
 * also act as tree nodes whose children are those active at the record's asofdate, and they render
 * a fixed-width display line.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMboRemote;
import psdi.mbo.Translate;
import psdi.plusa.app.asset.PlusAAssetRemote;
import psdi.plusa.app.asset.PlusAAssetSetRemote;
import psdi.plusa.mbo.RapHierarchicalMbo;
import psdi.plusa.mbo.RapTreeNode;
import psdi.plusa.mbo.RapTreeSet;
import psdi.plusa.util.PlusARap;
import psdi.plusa.util.PlusASAHigher;
import psdi.plusa.util.PlusASAItemStatus;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * One record per stay of an asset, or an empty slot, in a position. readChildren links it to the
 * records below it and m_Parent to the one above it, both chosen by asofdate.
 */
public class PlusASAOnOff extends RapHierarchicalMbo implements PlusASAOnOffRemote
{
// local vars
	private String m_Decendants;
	
/**
 * Constructor.
 * @param ms  MboSet to which this MBO is applied
 
 * @throws RemoteException on network access error
 */
	public
	PlusASAOnOff
		(
			MboSet ms
		)
		throws RemoteException
	{
		super(ms);
	}

/*
 * deleting tracking
 */
	private Date previousOnTime = null;
	private Date previousOffTime = null;
	
/**
 * Fills in default values for new object.
 */
	public void
	init()
		throws MXException
	{
		// Sets defaults by owner type. asofdate starts as the server date, and an ASSET or
		// PLUSASAONOFF owner replaces it with its own as-of date, so a whole tree is viewed at one
		// date.
		MboRemote owner = getOwner();
		
		try
		{
			// These flags let init write fields without access checks and without running field
			// validation or actions.
			long nolookup = NOACCESSCHECK | NOVALIDATION_AND_NOACTION;
			setValue("asofdate", MXServer.getMXServer().getDate(), nolookup);
			if (owner != null)
			{
				if (owner.isBasedOn("MATUSETRANS"))
				{
					super.init();
				}
				if (owner.isBasedOn("ASSET"))
				{
					// Under an asset, the record takes the asset's plusaasofdate so it matches the
					// date the asset screen is showing.
					setValue("asofdate", owner.getDate("plusaasofdate"), nolookup);
					super.init();
				}
				else if (owner.isBasedOn("PLUSASAONOFF"))
				{
					setValue("asofdate", owner.getDate("asofdate"), nolookup);			
					setFieldFlag("ontime", 128L, true);
				}
			}
			
			// An empty slot has no asset to remove, so the removal fields and followonworktype get
			// flag set 7 applied.
			if (isNull("assetid"))
			{
				setFieldFlag(new String []{"removeasset", "removetosite", "removetolocation", "followonworktype"},
						7L, true);
			}
			
			// New rows keep null snapshots, which delete and save read as "no earlier time".
			if (!toBeAdded())
			{
				if (!isNull("offtime"))
				{ previousOffTime = getDate("offtime"); }
				
				if (!isNull("ontime"))
				{ previousOnTime = getDate("ontime"); }
			}
		}
		catch (RemoteException e) {
			e.printStackTrace();
			// init declares only MXException, so a RemoteException is turned into an application
			// error.
			throw new MXApplicationException("system", "remoteexception");
		}
	}

/**
 *  Called from the owning MboSet.
 */
	public void add()
    	throws MXException, RemoteException
    {
        // super.add runs first so the record's defaults exist before assetid is copied from an
        // owning asset.
        super.add(); 
        MboRemote owner = getOwner();
        if (owner != null && owner.isBasedOn("ASSET"))
		{
			setValue("assetid", owner.getLong("assetid"), NOACCESSCHECK);
		}
    }
    /**
     * Makes sure setCreateTran is only requested on the first modify of this object, not on every
     * field change.
     */
    private boolean modified = false;
    
    /**
     *  Called from the owning MboSet.
     */
    public void modify() throws MXException, RemoteException
    {
        super.modify();
        
        if (!modified)
        {
        	MboRemote m = getOwner();
        	
        	if (m != null)
        	{
        		// Goes two levels up: a parent on/off record that is itself owned by an asset.
        		// That asset is asked to create a transaction.
        		if (m.isBasedOn("PLUSASAONOFF"))
        		{
        			m = m.getOwner();
        			
        			if (m != null && m.isBasedOn("ASSET"))
        			{
        				((PlusAAssetRemote) m).setCreateTran();
        			}
        		}
        	}
        }
        
        modified = true;
    }
    
	public MboSetRemote
	getMboSet
		(
			String	set
		,	String	relationship
		,	String	where
		)
		throws MXException, RemoteException
	{
		// For the BUILD set under a linear parent, the where clause is narrowed to this record's
		// position. For example "a = :a" becomes "a = :a and position = :position".
		if (set != null)
		{
			if (set.equals("BUILD"))
			{
				PlusASAOnOff rap = (PlusASAOnOff) parentSAOnOff();
				
				if (rap != null && rap.isLinear())
					where += " and position = :position";
			}
		}
		
		return super.getMboSet(set, relationship, where);
	}
	
/**
 * Called by submission will not update for installs or removes.
 */
	protected void save()
		throws MXException, RemoteException
	{
		// super.save runs first. Only records saved through an owner continue, because the cleanup
		// below reads related sets through that owner.
		super.save();
		
		if (getOwner() == null)
		{ return; }
		
		// The asset occupying this position; for an empty slot no asset row is expected.
		PlusAAssetRemote asset = (PlusAAssetRemote) getMboSet("ASSET").moveFirst();
		
		// deleted with no signals from wos
		if (toBeDeleted())
		{
			// Finds the root owner. If that root is an asset that is itself being deleted, the
			// whole structure goes, so no slot repair is done.
			MboRemote master = this;
			while (master.getOwner() != null)
			{
				master = master.getOwner();
			}
			
			if (!(master.isBasedOn("ASSET") && master.toBeDeleted()))
			{
				// Slot changes are anchored at the record's end if it has one, otherwise at its
				// start. A record on at T1 and off at T2 uses T2; one on at T1 and never off uses
				// T1.
				Date start = previousOffTime == null ? previousOnTime : previousOffTime;
				PlusASAHigher.bumpLinearPositions(this, start, -1);
				
				if (!isNull("parentassetid"))
				{
					// Reopens the empty slot that ended at or before this record's ontime, so the
					// position is shown as empty again.
					turnOnPreviousEmpty();
					
					// A deleted record that was still active had its asset in place. The asset is
					// moved out, and an empty record starting at the anchor time is created
					// through the asset, referencing this record's id.
					if (previousOffTime == null && asset != null)
					{
						coreRemove(asset);
						asset.createEmptyNextHigher(start, new Long(getLong("plusasaonoffid")));
					}
				}
			}
		}
		// engineering cases (update without signal)
		else if (!toBeAdded() && !installRemove)
		{
			// just check for propagating install/remove time changes
			if (isModified("ontime"))
			{
				// The earliest transfer into this parent dated at or after the old ontime gets the
				// new ontime. Empty slots that ended at the old ontime are then moved to end at
				// the new one, so no gap or overlap appears.
				Date ontime = getDate("ontime");
				SqlFormat sqf = new SqlFormat
				(
					this,
					"assetid = :assetid and toparent in (select assetnum from asset where assetid = :parentassetid) and datemoved >= :1"
				);
				// Bound to the pre-edit value, because the stored rows still carry it.
				sqf.setTimestamp(1, previousOnTime);
				MboSetRemote at = getMboSet("$PLUSAASSETTRANS", "ASSETTRANS", sqf.format());
				at.setOrderBy("datemoved");
				at.reset();
				MboRemote trans = at.getMbo(0);
				if (trans != null)
				{ trans.setValue("datemoved", ontime, NOACCESSCHECK); }
				
				sqf = new SqlFormat
				(
					this,
					"assetid is null and parentassetid = :parentassetid and lcn = :lcn and alc = :alc and offtime = :1"
				);
				sqf.setTimestamp(1, previousOnTime);
				MboSetRemote empties = getMboSet("$PLUSASAONOFF", "PLUSASAONOFF", sqf.format());
				for (MboRemote empty = empties.moveFirst(); empty != null; empty = empties.moveNext())
				{ empty.setValue("offtime", ontime, NOACCESSCHECK); }
			}
			if (isModified("offtime"))
			{		
				// remove asset					previous == null & !parentassetid.isNull
				// reinstall asset  			previous != null & offtime.isNull
				// reinstall adjacent item		previous != null & !isNull
				
				if (previousOffTime == null)
				{
					if (!isNull("parentassetid"))
					{
						// Closes the structure below at the new offtime, then detaches the asset
						// from its parent and dates the transfer out with fixAssetTrans.
						new PlusASAHigher(getUserInfo()).off(getUniqueIDValue(), getDate("offtime"));
						
						String s = asset.getString("parent");
						asset.getString("newsite");
						
						asset.setValue("newparent", s, NOACCESSCHECK);
						asset.setValueNull("newparent", NOACCESSCHECK);
						((PlusAAssetSetRemote) asset.getThisMboSet()).moveAsset();
						
						fixAssetTrans(asset.getString("assetnum"), s);
						
						handleSecondaryPMs("assetnum", "OFF-ACTIVATE", "OFF-DEACTIVATE");
						createTopAssetTran(asset);
					}
				}
				else if (isNull("offtime"))
				{
					if (!isNull("parentassetid"))
					{
						// Reinstall: the asset goes back under its parent asset. Empty slots that
						// began at the old offtime in this position, and parentless records for
						// this asset that began then, are deleted because the asset fills that
						// time again.
						asset.getString("newsite");
						MboRemote parent = getMboSet("PARENTASSET").getMbo(0);
						
						asset.setValue("newparent", parent.getString("assetnum"), NOACCESSCHECK);
						((PlusAAssetSetRemote) asset.getThisMboSet()).moveAsset();
						
						SqlFormat sqf = new SqlFormat
						(
							this,
							"assetid is null and parentassetid = :parentassetid and lcn = :lcn and alc = :alc and ontime = :1"
						);
						sqf.setTimestamp(1, previousOffTime);
						getMboSet("$PLUSASAONOFF", "PLUSASAONOFF", sqf.format()).deleteAll();
						
						sqf = new SqlFormat(this, "assetid = :assetid and parentassetid is null and ontime = :1");
						sqf.setTimestamp(1, previousOffTime);
						getMboSet("$PLUSASAONOFF_EMPTY", "PLUSASAONOFF", sqf.format()).deleteAll();
						
						handleSecondaryPMs("assetnum", "ON-ACTIVATE", "ON-DEACTIVATE");
						createTopAssetTran(asset);
					}
				}
				else
				{
					// offtime moved, still set: the transfer out of the parent at the old time,
					// and the empty slots that started then, are re-dated to the new offtime.
					Date offtime = getDate("offtime");
					SqlFormat sqf = new SqlFormat
					(
						this,
						"assetid = :assetid and fromparent in (select assetnum from asset where assetid = :parentassetid) and datemoved = :1"
					);
					sqf.setTimestamp(1, previousOffTime);
					MboSetRemote ats = getMboSet("$PLUSAASSETTRANS", "ASSETTRANS", sqf.format());
					for (MboRemote at = ats.moveFirst(); at != null; at = ats.moveNext())
					{
						at.setValue("datemoved", offtime, NOACCESSCHECK);
					}
					
					sqf = new SqlFormat
					(
						this,
						"assetid is null and parentassetid = :parentassetid and lcn = :lcn and alc = :alc and ontime = :1"
					);
					sqf.setTimestamp(1, previousOffTime);
					MboSetRemote empties = getMboSet("$PLUSASAONOFF", "PLUSASAONOFF", sqf.format());
					for (MboRemote empty = empties.moveFirst(); empty != null; empty = empties.moveNext())
					{ empty.setValue("ontime", offtime, NOACCESSCHECK); }
				}
			}
		}
	}

	/**
	 * Takes the most recent record in the same parent, lcn and alc that ended at or before this
	 * ontime. Only if it is an empty slot is its offtime cleared, which leaves it open-ended. It
	 * is saved through its own set, not with this record.
	 */
	private void turnOnPreviousEmpty()
		throws RemoteException, MXException
	{
		SqlFormat sqf = new SqlFormat
		(
			this,
			"parentassetid = :parentassetid and offtime is not null and offtime <= :ontime and lcn = :lcn " +
							"and alc = :alc"
		);
		
		MboSetRemote mbos = MXServer.getMXServer().getMboSet("PLUSASAONOFF", getUserInfo());
		mbos.setWhere(sqf.format());
		mbos.setOrderBy("offtime desc");
		mbos.reset();
		MboRemote mbo = mbos.getMbo(0);
		
		if (mbo != null)
		{
			if (mbo.isNull("assetid"))
			{
				mbo.setValueNull("offtime");
				mbos.save();
			}
		}
	}
	
	/**
	 * Sets whose rows were deleted with this record, so undelete can restore them.
	 */
	private List deletedSets = new ArrayList();
	
	public void delete(long accessModifier) throws MXException, RemoteException
	{
		super.delete(accessModifier);
		// Started afresh on each delete, so undelete restores only the sets from the latest
		// delete.
		deletedSets = new ArrayList();
		
		// For an empty slot no asset is found, and no transfer rows are touched.
		MboRemote a = getMboSet("$PLUSAASSET", "ASSET", "assetid = :assetid").getMbo(0);
		if (a != null)
		{
			// Removes the transfer out of the parent at offtime and the transfer into it at
			// ontime.
			deleteAssetTrans("offtime", previousOffTime, "fromparent", a, accessModifier);
			deleteAssetTrans("ontime", previousOnTime, "toparent", a, accessModifier);
		}
		
		// Count offsets and non-serialized quantity rows that point at this record are deleted
		// with it.
		MboSetRemote s = getMboSet("$PLUSALFCNTOFFSET", "PLUSALFCNTOFFSET", "onoffid = :plusasaonoffid");
		s.deleteAll(accessModifier);
		deletedSets.add(s);
		
		s = getMboSet("$PLUSASANONSERIAL_DELETE", "PLUSASANONSERIAL", "onoffid = :plusasaonoffid");
		s.deleteAll(accessModifier);
		deletedSets.add(s);
	}
	
	/**
	 * Picks the date the transfers were written with. If the field was edited this session, the
	 * snapshot is used, and nothing is deleted when it is null. Otherwise the current value is
	 * used. For example, offtime edited from T1 to T2 deletes transfers dated T1.
	 */
	private void deleteAssetTrans(String field, Date date, String parentField, MboRemote mbo, long accessModifier)
		throws MXException, RemoteException
	{
		Date delete = null;
		if (isModified(field))
		{
			if (date != null)
			{ delete = date; }
		}
		else if (!isNull(field))
		{ delete = getDate(field); }
		
		if (delete != null)
		{
			SqlFormat sqf = new SqlFormat
			(
				this,
				"assetid = :assetid and " + parentField + " in (select assetnum from asset where assetid = :parentassetid) and datemoved = :1"
			);
			sqf.setTimestamp(1, delete);
			// The set name carries the field so the ontime and offtime calls get separate sets.
			MboSetRemote ms = mbo.getMboSet("$PLUSAASSETTRANS_" + field, "ASSETTRANS", sqf.format());
			ms.deleteAll(accessModifier);
			deletedSets.add(ms);
		}
	}
	
	public void undelete()
		throws MXException, RemoteException
	{
		super.undelete();
		
		// Brings back the cascaded rows that delete removed.
		for (Iterator i = deletedSets.iterator(); i.hasNext();)
		{
			MboSetRemote ms = (MboSetRemote)i.next();
			ms.undeleteAll();
		}
	}
	
	public MboSetRemote
	getMboSet
		(
			String	relationship
		)
		throws MXException, RemoteException
	{
		MboSetRemote a = null;
		
		// WORKORDER is resolved through the occupying asset: its work orders that are not history.
		if (relationship.equalsIgnoreCase("WORKORDER"))
		{
			a = super.getMboSet("ASSET");
			
			a = a.getMbo(0).getMboSet("$PLUSAWOASSETNUM", "WORKORDER", "assetnum= :assetnum and historyflag = :no");
		}
		else
		{	
			// Removal meters only apply to a record that has both an on and an off time. Otherwise
			// the "1=2" clause returns an empty set.
			if (relationship.equalsIgnoreCase("REMOVETOPASSETMETER") &&
				(isNull("ontime") || isNull("offtime")))
			{ a = getMboSet("$EMPTYASSETMETER", "ASSETMETER", "1=2"); }
			else
			{ a = super.getMboSet(relationship); }
		}

		return a;
	}
	
/**
 * Updates the count offsets for the installed and removed top asset meters.
 */
	public void
	updateOffsetsForCounts()
		throws MXException, RemoteException
	{
		// Install meters write offsets with ison true, removal meters with ison false.
		updateOffsetsForCounts("INSTALLTOPASSETMETER", true);
		updateOffsetsForCounts("REMOVETOPASSETMETER", false);
	}
	
	/**
	 * For each meter in the chain, finds the offset row for this record, meter and direction.
	 * Equal system and actual counts need no offset, so the row is deleted; otherwise it is
	 * created if missing and given the actual count. For example, system 120 and actual 125 store
	 * 125. The offset sets hang off the meters, so saving ams at the end also saves them.
	 */
	private void
	updateOffsetsForCounts
		(
			String	chainName,
			boolean	isOn
		)
		throws MXException, RemoteException
	{
		MboSetRemote ams = getMboSet(chainName);
		for (MboRemote m = ams.moveFirst(); m != null; m = ams.moveNext())
		{
			String val = isOn ? ":yes" : ":no";
			SqlFormat sqf = new SqlFormat("onoffid = :1 and meterid = :2 and ison = " + val);
			sqf.setLong(1, getUniqueIDValue());
			sqf.setLong(2, m.getLong("METER.meterid"));
			
			MboSetRemote os = m.getMboSet("$PLUSALFCNTOFFSET", "PLUSALFCNTOFFSET", sqf.format());
			
			if (m.getDouble("plusasystemcount") == m.getDouble("plusaactualcount"))	// if no offset necessary
			{ os.deleteAll(); }																	// remove offsets
			else																				// if offset necessary
			{
				MboRemote o = os.getMbo(0);
				if (o == null)
				{
					o = os.add();
					o.setValue("onoffid", getUniqueIDValue(), NOACCESSCHECK);
					o.setValue("meterid", m.getLong("METER.meterid"), NOACCESSCHECK);
					o.setValue("ison", isOn, NOACCESSCHECK);
				}
				o.setValue("count", m.getDouble("plusaactualcount"), NOACCESSCHECK);
			}
		}
		ams.save();
	}

	
/*
 * counts of the children active as of asofdate
 */
	public int
	numberOfChildren()
		throws RemoteException, MXException
	{
		// An empty slot (assetid 0) has no children.
		if (getLong("assetid") == 0)
		{ return 0; }
		
		// Active at asofdate means ontime <= asofdate and offtime either null or later. A child
		// off exactly at asofdate is not counted.
		SqlFormat sqf = new SqlFormat
		(
			this,
			"parentassetid = :assetid and ontime <= :asofdate and (offtime > :asofdate or offtime is null)"
		);
	
		return selectCount("select count(*) from plusasaonoff where " + sqf.format());
	}
	
	/**
	 * Builds the same kind of tree set readChildren uses so QBE filters apply, then counts in SQL
	 * from getCompleteWhere without loading rows. qbeNames and qbeValues are read in parallel, and
	 * blank or null values are skipped.
	 */
	public int
	numberOfChildren
		(
			String[] qbeNames, 
			String[] qbeValues
		)
		throws RemoteException, MXException
	{
		if (getLong("assetid") == 0)
		{ return 0; }
		
		SqlFormat sqf = new SqlFormat
		(
			this,
			"parentassetid = :assetid and ontime <= :asofdate and (offtime > :asofdate or offtime is null)"
		);
	
		MboSetRemote c = MXServer.getMXServer().getMboSet("PLUSASAONOFF", getUserInfo());
		RapTreeSet s = (RapTreeSet) c;
		s.initConstruction();
		s.set("Sub");
		s.set(this);
		c.setWhere(sqf.format());
		
		for (int i = 0; i < qbeNames.length; i++)
		{
			if (qbeValues[i] != null && !qbeValues[i].equals(""))
			{ c.setQbe(qbeNames[i], qbeValues[i]); }
		}
	
		return selectCount("select count(*) from plusasaonoff where " + c.getCompleteWhere());
	}

	/**
	 * Runs a count query directly over JDBC on the user's connection. The SqlFormat with UserInfo
	 * resolves bind tokens still left in the text. The connection is freed in finally.
	 */
	private int selectCount(String s)
		throws MXException, RemoteException
	{
		int count = 0;
		
        Connection conn = null;
        Statement stmt = null;
		try
		{
			conn = getMboServer().getDBConnection(getUserInfo().getConnectionKey());
			stmt = conn.createStatement();

			ResultSet rs = stmt.executeQuery(new SqlFormat(getUserInfo(), s).format());
			// count(*) always yields exactly one row.
			rs.next();

			count = rs.getInt(1);

			rs.close();
			stmt.close();
		}
		catch (SQLException e)
		{
			// SQL errors are reported as a system error carrying the database error code.
			Object params[] = { (new Integer(e.getErrorCode())).toString() };
			throw new MXSystemException("system", "sql", params, e);
		}
		catch (RemoteException e)
		{
			throw e;
		}
		finally
		{
			if (stmt != null) {
				try { stmt.close(); } catch (SQLException e) { } }
			if (conn != null) {
				getMboServer().freeDBConnection(getUserInfo().getConnectionKey()); }
		}
		
		return count;
	}
	
/*
 * removal
 */
	protected boolean installRemove = false;
	
	/**
	 * All steps use transactiondate. The install check comes first, and a false answer ends the
	 * whole operation before anything is removed. Removal closes this record and moves the asset
	 * out; install then fills the position. The top asset transaction is created last.
	 */
	public void installRemove() throws RemoteException, MXException
	{
		long accessMod = NOACCESSCHECK | NOVALIDATION_AND_NOACTION;
		Date date = getDate("transactiondate");
		
		MboRemote install = null;
		if (!isNull("installasset"))
		{
			MboRemote mbo = getMboSet("INSTALLASSET").getMbo(0);
			// The install asset's as-of date is set first, because checkInstallAssetParent uses it
			// to close the asset's current record.
			mbo.setValue("plusaasofdate", date, accessMod);
			
			if (!checkInstallAssetParent(mbo))
			{ return; }
			
			install = getMboSet("INSTALLASSET").moveFirst();
		}
		
		MboRemote remove = getMboSet("ASSET").moveFirst();
		
		boolean remapCounters = false;
		PlusASAHigher br = new PlusASAHigher(getUserInfo());
		// A null removeasset counts as no removal.
		if (!isNull("removeasset") && getBoolean("removeasset"))
		{
			remapCounters = true;
			installRemove = true;
			
			setValue("offtime", date, accessMod);
			getThisMboSet().save();
			br.off(getUniqueIDValue(), date);
			
			coreRemove(remove);
			
			if (!isNull("followonworktype"))
			{
				// The "1=2" set starts empty and is only used to add the follow-on work order.
				MboSetRemote ms = getMboSet("$WORKORDER", "WORKORDER", "1=2");
				MboRemote a = ms.add();
				// Assigns the new work order's autokey before its fields are set.
				a.generateAutoKey();
				a.setValue("location", remove.getString("location"), accessMod);
				a.setValue("assetnum", remove.getString("assetnum"), accessMod);
				a.setValue("worktype", getString("followonworktype"), accessMod);
				ms.save();
			}
			
			createOffsets(false);
			handleSecondaryPMs("assetnum", "OFF-ACTIVATE", "OFF-DEACTIVATE");
		}
		
		if (install != null)
		{
			installRemove = true;
			
			MboRemote sa = this;
			
			// an occupied position that was not removed gets a temporary empty clone to install into
			boolean createEmpty = false;
			// The position is still occupied because nothing was removed. A temporary empty clone
			// at the transaction date is installed into and then deleted, and this record keeps
			// its asset.
			if (!remapCounters && !isNull("assetid"))
			{
				createEmpty = true;
				sa = PlusASAHigher.cloneEmptyInstallPosition(this, date);
			}
			
			install.getString("newsite");
			install.setValue("newparent", getMboSet("PARENTASSET").getMbo(0).getString("assetnum"), NOACCESSCHECK);
			br.on(sa, install.getLong("assetid"), date);
			
			if (createEmpty)
			{ sa.delete(NOACCESSCHECK); }
				
			getThisMboSet().save();
			((PlusAAssetSetRemote) install.getThisMboSet()).moveAsset();
			
			createOffsets(true);
			handleSecondaryPMs("installasset", "ON-ACTIVATE", "ON-DEACTIVATE");
		}
		
		// remove may be null for an empty slot; createTopAssetTran then falls back to the parent
		// asset.
		createTopAssetTran(remove);
	}

	/**
	 * Detaches the asset from its parent. When removetosite is set without removetolocation, the
	 * new location is cleared so the old one does not follow the asset to the new site.
	 */
	private void coreRemove(MboRemote remove)
		throws RemoteException, MXException
	{
		long accessMod = NOACCESSCHECK | NOVALIDATION_AND_NOACTION;
		
		remove.getString("newsite");

		String s = remove.getString("parent");
		
		remove.setValue("newparent", s, NOACCESSCHECK);
		remove.setValueNull("newparent", NOACCESSCHECK);
		
		if (!isNull("removetosite"))
		{
			remove.setValue("newsite", getString("removetosite"), accessMod);
			if (isNull("removetolocation"))
			{ remove.setValueNull("newlocation", accessMod); }
		}
		if (!isNull("removetolocation"))
		{ remove.setValue("newlocation", getString("removetolocation"), accessMod); }
		((PlusAAssetSetRemote) remove.getThisMboSet()).moveAsset();
		
		// Receives the parent number read before the move, because moveAsset changes the asset's
		// parent.
		fixAssetTrans(remove.getString("assetnum"), s);
	}
	
	
	/**
	 * Finds the top asset from the removed asset or, when that is null, from the parent asset, and
	 * asks it to create a transaction. Nothing happens if there is no top asset.
	 */
	private void createTopAssetTran(MboRemote remove)
		throws RemoteException, MXException
	{	
		if (remove == null)
		{ remove = getMboSet("PARENTASSET").getMbo(0); }
		
		MboRemote top = remove.getMboSet("PLUSATOPASSET").getMbo(0);
		if (top != null)
		{((PlusAAssetRemote) top).createTran(); }
	}
	
	/**
	 * Returns true when the install asset sits in no parent. Otherwise an interactive user is
	 * asked: -1 throws the question, 4 returns false, 8 closes the asset's current record at its
	 * as-of date and falls through to true, and 16 or any other answer returns true.
	 * Non-interactive callers always get true and nothing is closed.
	 */
	private boolean checkInstallAssetParent
	(
		MboRemote install
	)
		throws RemoteException, MXException
	{
		if (install == null)
		{ return true; }
		
		MboRemote plusasaonoff = install.getMboSet("PLUSASAONOFF").getMbo(0);
		if (plusasaonoff.isNull("parentassetid"))
		{ return true; }
		
		UserInfo ui = getUserInfo();
		if (ui.isInteractive())
		{
			int answer = MXApplicationYesNoCancelException.getUserInput("plusaInstallAssetParent", MXServer.getMXServer(), ui);
			switch (answer)
			{
				case -1:
					
					throw new MXApplicationYesNoCancelException
					(
						"plusaInstallAssetParent", "plusaasset",
						"installAssetParent",
						new String [] {plusasaonoff.getMboSet("PARENTASSET").getMbo(0).getString("assetnum")}
					);
					
				case 4:
					
					return false;
					
				case 8:
					
					plusasaonoff.setValue("offtime", install.getDate("plusaasofdate"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
					plusasaonoff.getThisMboSet().save();
				case 16:
				default:
					
					return true;
			}
		}
		
		return true;
	}
	
	/**
	 * Only runs when PLUSAOFFSETS is on. Unlike updateOffsetsForCounts, it never deletes: meters
	 * whose counts match are skipped, and each differing meter gets its offset saved on its own.
	 */
	private void createOffsets(boolean isOn)
		throws RemoteException, MXException
	{
		if (lifeOffsetsEnabled())
		{
			MboSetRemote ams = getMboSet("TOPASSETMETER");
			for (MboRemote m = ams.moveFirst(); m != null; m = ams.moveNext())
			{
				double sys = m.getDouble("plusasystemcount");
				double act = m.getDouble("plusaactualcount");
				if (sys != act)
				{
					String val = isOn ? ":yes" : ":no";
					SqlFormat sqf = new SqlFormat(this, "onoffid = :plusasaonoffid and meterid = :1 and ison = " + val);
					sqf.setLong(1, m.getLong("METER.meterid"));
					
					MboSetRemote os = m.getMboSet("$PLUSALFCNTOFFSET", "PLUSALFCNTOFFSET", sqf.format());
					
					MboRemote o = os.getMbo(0);
					if (o == null)
					{
						o = os.add();
						o.setValue("onoffid", getUniqueIDValue(), NOACCESSCHECK);
						o.setValue("meterid", m.getLong("METER.meterid"), NOACCESSCHECK);
						o.setValue("ison", isOn, NOACCESSCHECK);
					}
					o.setValue("count", act, NOACCESSCHECK);
					os.save();
				}
			}
		}
	}
	
	/**
	 * Finds PM actions whose secondary PM belongs to a PM on the asset named by this record's
	 * assetAttribute field, in the same org and site, and whose action type is onAction or
	 * offAction. Action types are translated between internal and external values. The on action
	 * activates an inactive PM and the off action deactivates an active one. For example, a
	 * removal passes OFF-ACTIVATE, so a PM with that action becomes ACTIVE.
	 */
	private void handleSecondaryPMs
	(
		String assetAttribute,
		String onAction, String offAction
	)
		throws RemoteException, MXException
	{
		Translate tr = getTranslator();
		
		SqlFormat sqf = new SqlFormat
		(
			this,
			"secondarypmuid in (select pmuid from pm where assetnum = :" + assetAttribute + " and orgid = :orgid and siteid = :siteid) and " +
			"actiontype in (:1,:2)"
		);
		
		sqf.setObject(1, "PLUSASAPMACTION", "ACTIONTYPE", tr.toExternalDefaultValue("PLUSAPMACTIONTYPE", onAction, this));
		sqf.setObject(2, "PLUSASAPMACTION", "ACTIONTYPE", tr.toExternalDefaultValue("PLUSAPMACTIONTYPE", offAction, this));
		
		MboSetRemote a = getMboSet("$SECONDARYPM_ASSET", "PLUSASAPMACTION", sqf.format());
		for (MboRemote m = a.moveFirst(); m != null; m = a.moveNext())
		{
			StatefulMboRemote pm = (StatefulMboRemote) m.getMboSet("SECONDARYPM").getMbo(0);
			String action = tr.toInternalString("PLUSAPMACTIONTYPE", m.getString("actiontype"), m);
			if (action.equals(onAction))
			{
				if (!pm.getInternalStatus().equals("ACTIVE"))
				{ pm.setValue("status", getTranslator().toExternalDefaultValue(pm.getStatusListName(), "ACTIVE", pm), NOACCESSCHECK); }
			}
			else if (action.equals(offAction))
			{
				if (pm.getInternalStatus().equals("ACTIVE"))
				{ pm.setValue("status", getTranslator().toExternalDefaultValue(pm.getStatusListName(), "INACTIVE", pm), NOACCESSCHECK); }
			}
		}
	}
	
	/**
	 * The current parent asset overrides the given parent number. With neither, nothing is done.
	 * The newest transfer from that parent with no destination gets datemoved set to offtime, or
	 * the server date when offtime is null, and is saved in its own set.
	 */
	private void fixAssetTrans(String asset, String parent)
		throws RemoteException, MXException
	{
		MboRemote p = getMboSet("PARENTASSET").getMbo(0);
		if (p != null) { parent = p.getString("assetnum"); }
		
		if (parent == null || parent.equals(""))
		{ return; }
		
		SqlFormat sqf = new SqlFormat
		(
			"assetnum = :1 and fromparent = :2 and toparent is null"
		);
		
		sqf.setObject(1, "ASSETTRANS", "ASSETNUM", asset);
		sqf.setObject(2, "ASSETTRANS", "FROMPARENT", parent);
		
		MboSetRemote ms = MXServer.getMXServer().getMboSet("ASSETTRANS", getUserInfo());
		ms.setWhere(sqf.format());
		ms.setOrderBy("transdate desc");
		ms.reset();
		
		MboRemote trans = ms.getMbo(0);
		
		if (trans != null)
		{ trans.setValue("datemoved", isNull("offtime") ? MXServer.getMXServer().getDate() : getDate("offtime"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION); }
		
		ms.save();
	}
	
/*
 * tree/graph stuff
 */	
	public void initNode()
		throws MXException
	{
		// A tree set built by readChildren carries a "Sub" marker and the parent record as its
		// parameters. The parent is taken from them.
		if (((RapTreeSet) getThisMboSet()).params() != null)
		{ m_Parent = (RapTreeNode) ((RapTreeSet) getThisMboSet()).p(1); }
	}
	
	protected void readChildren()
		throws MXException, RemoteException
	{
		// The children query needs asofdate, so the current date is used when it is null.
		if (isNull("asofdate"))
		{ setValue("asofdate", MXServer.getMXServer().getDate(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION); }
		
		SqlFormat qbe = new SqlFormat
		(
			this,
			"parentassetid = :assetid and ontime <= :asofdate and (offtime > :asofdate or offtime is null)"
		);
		
		MboSetRemote c = MXServer.getMXServer().getMboSet("PLUSASAONOFF", getUserInfo());
		RapTreeSet s = (RapTreeSet) c;
		s.initConstruction();
		s.set("Sub");
		s.set(this);
		c.setWhere(qbe.format());
		
		// Children come ordered by lcn, alc and position.
		c.setOrderBy("lcn, alc, position");
		c.reset();

		// Children share this set's transaction and owner, so edits to them save together with
		// this record.
		c.setMXTransaction(getThisMboSet().getMXTransaction());
		c.setOwner(getOwner());
		m_Children = (RapTreeSet) c;
	}
	
	public void setParentIfNull
		(
			RapTreeNode parent
		)
	{
		// Keeps a parent that is already known, whether it came from the set parameters or an
		// earlier lookup.
		if (m_Parent == null)
		{ m_Parent = parent; }
	}
	
	public void readChildren
		(
			String[] qbeNames,
			String[] qbeValues,
			String orderField,
			boolean asc
		)
		throws MXException, RemoteException
	{
		if (isNull("asofdate"))
		{ setValue("asofdate", MXServer.getMXServer().getDate(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION); }
		
		SqlFormat qbe = new SqlFormat
		(
			this,
			"parentassetid = :assetid and ontime <= :asofdate and (offtime > :asofdate or offtime is null)"
		);
		
		MboSetRemote c = MXServer.getMXServer().getMboSet("PLUSASAONOFF", getUserInfo());
		RapTreeSet s = (RapTreeSet) c;
		s.initConstruction();
		s.set("Sub");
		s.set(this);
		c.setWhere(qbe.format());
		// orderField is used as given; asc false adds " desc".
		c.setOrderBy(orderField + (asc ? "" : " desc"));
		
		for (int i = 0; i < qbeNames.length; i++)
		{
			if (qbeValues[i] != null && !qbeValues[i].equals(""))
			{ c.setQbe(qbeNames[i], qbeValues[i]); }
		}
		c.reset();
		
		c.setMXTransaction(getThisMboSet().getMXTransaction());
		c.setOwner(getOwner());
		m_Children = (RapTreeSet) c;
	}
	
	/**
	 * Builds a fixed-width line with RPad: label 6, position 10 and name 30. An empty slot adds a
	 * status message, and an occupied one adds assetnum 12, quantity or serial 16 and catalog item
	 * 30. New rows give an empty string. On an error the stack trace is printed and the part built
	 * so far is returned.
	 */
	public String displayLine()
	{
		StringBuffer s = new StringBuffer("");
		
		if (!toBeAdded())
		{
			try
			{
				if (isNull("asofdate"))
				{ setValue("asofdate", MXServer.getMXServer().getDate(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION); }
				
				if (!isNull("label"))
				{ s.append(PlusARap.RPad(getString("label"), 6) + " "); }
				else
				{ s.append(PlusARap.RPad("-", 6) + " "); }
				
				if (!isNull("position"))
				{ s.append(PlusARap.RPad(getString("position"), 10) + " "); }
				else
				{ s.append(PlusARap.RPad("-", 10) + " "); }
				
				if (!isNull("name"))
				{ s.append(PlusARap.RPad(getString("name"), 30) + " "); }
				else
				{ s.append(PlusARap.RPad("-", 30) + " "); }
				
				if (isNull("assetid"))
				{
					String status = getMessage("plusaasset", "assetEmptyLine");
					s.append(">>>>>>>>>> " + status + " <<<<<<<<<<");
					MboSetRemote bs = getMboSet
					(
						"$PLUSANBDIMAPPING", "PLUSANBDIMAPPING", 
						"assetid = :parentassetid and currentconfig = :yes and lcn = :lcn and activetime <= :asofdate and (inactivetime > :asofdate or inactivetime is null)"
					);
					bs.setOrderBy("activetime desc");
					bs.reset();
					
					// colour
					MboRemote b = bs.getMbo(0);
					// The colour comes from the latest current mapping for this lcn active at
					// asofdate. Only SEI, SED and SMM keep their code; any other value, or no
					// mapping, uses SEO.
					if (b != null)
					{
						String map = b.getString("map");
						if (map.equals("SEI") || map.equals("SED") || map.equals("SMM"))
							{}
						else
							map = "SEO";
							
						setColor(PlusASAItemStatus.getColor(getBoolean("nonserialized"), map));
					}
					// default - top level - SEO
					else
					{ setColor(PlusASAItemStatus.getColor(getBoolean("nonserialized"), "SEO")); }
				}
				else
				{
					// asset no
					MboRemote a = getMboSet("$ASSET", "ASSET", "assetid = :assetid").getMbo(0);
					if (a != null)
					{ s.append(PlusARap.RPad(a.getString("assetnum"), 12) + " "); }
					else
					{ s.append(PlusARap.RPad("-", 12) + " "); }
					
					// serial (di or qty)
					if (getBoolean("nonserialized"))
					{
						MboSetRemote b = getMboSet
						(
							"$NONSERIALIZEDQTY", "PLUSASANONSERIAL", 
							"onoffid = :plusasaonoffid and transtime <= :asofdate"
						);
						// The quantity is the sum of all transactions up to asofdate, so +5 and -2
						// show "Qty:3.0" because the sum is a double.
						double qty = b.sum("quantity");
						s.append(PlusARap.RPad(">> Qty:" + qty + " <<", 16) + " ");
					}
					else
					{
						MboSetRemote b = getMboSet
						(
							"$PLUSASAASSETSN", "PLUSASAASSETSN", 
							"assetid = :assetid and transtime <= :asofdate"
						);
						b.setOrderBy("transtime desc");
						b.reset();
						
						MboRemote dt = b.getMbo(0);
						// No serial yet at asofdate, so the earliest serial ever recorded is shown
						// instead.
						if (dt == null)
						{
							b = getMboSet
							(
								"$PLUSASAASSETSNF", "PLUSASAASSETSN", 
								"assetid = :assetid"
							);
							b.setOrderBy("transtime");
							b.reset();
							
							dt = b.getMbo(0);
						}
						
						if (dt != null && !dt.isNull("serial"))
						{ s.append(PlusARap.RPad(dt.getString("serial"), 16) + " "); }
						else
						{ s.append(PlusARap.RPad("-", 16) + " "); }
					}
					
					// description
					MboSetRemote at = getMboSet
					(
						"$PLUSASAASSETCAT", "PLUSASAASSETCAT", 
						"assetid = :assetid and transtime <= :asofdate"
					);
					at.setOrderBy("transtime desc");
					at.reset();
					
					MboRemote ct = at.getMbo(0);
					// Same fallback for the catalog entry: the earliest one when none exists by
					// asofdate.
					if (ct == null)
					{
						at = getMboSet
						(
							"$PLUSASAASSETCATF", "PLUSASAASSETCAT", 
							"assetid = :assetid"
						);
						at.setOrderBy("transtime");
						at.reset();
						
						ct = at.getMbo(0);
					}
					
					if (ct != null)
					{
						ct = ct.getMboSet("$PLUSACACAT", "PLUSACACAT", "plusacacatid = :catid").getMbo(0);
						if (ct != null)
						{ s.append(PlusARap.RPad(ct.getString("item"), 30) + " "); }
						else
						{ s.append(PlusARap.RPad("-", 30) + " "); }
					}
					else
					{ s.append(PlusARap.RPad("-", 30) + " "); }
					
					// colour
					MboSetRemote ssa = getMboSet
					(
						"$PLUSAANBDISTATUS", "PLUSAANBDISTATUS",
						"assetid = :assetid and currentconfig = :yes and statusedtime <= :asofdate"
					);
					ssa.setOrderBy("statusedtime desc");
					ssa.reset();
					
					MboRemote status = ssa.getMbo(0);
					// With no status row the colour is left as it was.
					if (status != null)
					{ setColor(PlusASAItemStatus.getColor(getBoolean("nonserialized"), status.getString("status"))); }
				}
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			catch (MXException e)
			{
				e.printStackTrace();
			}
		}
		
		return s.toString();
	}
	
	/**
	 * Returns the icon of the first item of the build, or null as soon as any step is missing.
	 */
	public String displayImage()
	{
		String image = null;
		
		try
		{
			if (isNull("buildid"))
			{ return null; }
			
			MboRemote c = getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", "plusacmbuildid = :buildid").getMbo(0);
			if (c == null)
			{ return null; }
			
			MboRemote i = c.getMboSet("PLUSACMBUILDITEM").getMbo(0);
			if (i == null || i.isNull("icon"))
			{ return null; }
			
			image = i.getString("icon");
		}
		catch (RemoteException e) {
			e.printStackTrace();
		}
		catch (MXException e) {
			e.printStackTrace();
		}
		
		return image;
	}
	
	/**
	 * Returns this assetid followed by every descendant active at asofdate, depth first. For
	 * example, 10 with child 11 (which has child 13) and child 12 gives "10,11,13,12". The result
	 * is cached after the first call.
	 */
	public String
	getChildren()
		throws RemoteException, MXException
	{
		if (isNull("assetid"))
		{ return null;	}
		
		if (m_Decendants != null)
		{ return m_Decendants; }
		
        Connection conn = null;
		try
		{
			if (isNull("asofdate"))
			{ setValue("asofdate", MXServer.getMXServer().getDate(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION); }
			
			SqlFormat sqf = new SqlFormat
			(
				this,
				"ontime <= :asofdate and (offtime > :asofdate or offtime is null)"
			);
			conn = getMboServer().getDBConnection(getUserInfo().getConnectionKey());
			
			m_Decendants = getChildren(sqf.format(), conn, new StringBuffer("" + getLong("assetid")), getLong("assetid")).toString();
			return m_Decendants;
		}
		catch (SQLException e)
		{
			if (getSqlLogger().isErrorEnabled())
			{ getSqlLogger().error(e); }

			Object params[] =
			{
				(new Integer(e.getErrorCode())).toString(), getRecordIdentifer()
			};

			throw new MXSystemException("system", "sqlWithIdentifier", params, e);
		}
		finally
		{
			if (conn != null) {
				getMboServer().freeDBConnection(getUserInfo().getConnectionKey()); }
		}
	}
	
	// appends the ids of all descendant assets, one query per level
	private StringBuffer
	getChildren
		(
			String		qbe,
			Connection	conn,
			StringBuffer	s,
			long			child
		)
		throws RemoteException, MXException, SQLException
	{
		// The child id is concatenated as a number, and qbe was already formatted from this
		// record. One statement runs per record visited, each closed in finally.
		PreparedStatement ps = conn.prepareStatement
		(
			"select assetid from plusasaonoff where parentassetid = " + child + " and assetid is not null and " + qbe
		);

		try
		{
		ResultSet rs = ps.executeQuery();

		while (rs.next())
		{
			long descendant = rs.getLong(1);
			s.append("," + descendant);

			getChildren(qbe, conn, s, descendant);
		}

		rs.close();
		}
		finally
		{
		ps.close();
		}

		return s;
	}
	
	/**
	 * Walks up parents to the first record flagged isenditem, counting this one; null if none is
	 * found.
	 */
	public MboRemote eiSAOnOff() throws RemoteException, MXException
	{
		if (getBoolean("isenditem"))
		{ return this; }
		
		MboRemote parent = parentSAOnOff();
		if (parent == null)
		{ return null; }
		
		return ((PlusASAOnOffRemote) parent).eiSAOnOff();
	}
	
	/**
	 * Cached parent, or else the record of parentassetid that is active at this record's asofdate.
	 */
	public MboRemote parentSAOnOff() throws RemoteException, MXException
	{
		if (m_Parent != null)
		{ return (MboRemote) m_Parent; }
		
		if (isNull("parentassetid"))
		{ return null; }
		
		SqlFormat sqf = new SqlFormat
		(
			this,
			"assetid = :parentassetid and ontime <= :asofdate and (offtime is null or offtime > :asofdate)"
		);
		
		MboSetRemote mss = MXServer.getMXServer().getMboSet("PLUSASAONOFF", getUserInfo());
		mss.setWhere(sqf.format());
		mss.reset();
		
		mss.getMbo(0);
		m_Parent = (RapTreeNode) mss.getMbo(0);
		return (MboRemote) m_Parent;
	}
	
	/**
	 * The end item above this record's end item, or null if either step fails.
	 */
	public MboRemote
	nhEISAOnOff()
		throws RemoteException, MXException
	{
		MboRemote eiOnOff = eiSAOnOff();
		if (eiOnOff == null)
		{ return null; }
		
		MboRemote p = ((PlusASAOnOffRemote) eiOnOff).parentSAOnOff();
		if (p == null)
		{ return null; }
		
		return ((PlusASAOnOffRemote) p).eiSAOnOff();
	}
	
	public MboRemote
	eiInstallPointBuild()
		throws RemoteException, MXException
	{
		MboRemote eis = eiSAOnOff();
		if (eis == null)
		{ return null; }
		
		MboRemote nhe = nhEISAOnOff();
		if (nhe == null)
		{ return null; }
		
		// Bound to the end item, so :lcn and :alc come from the end item rather than from this
		// record. The build must match the next higher end item's model.
		SqlFormat sqf = new SqlFormat
		(
			eis,
			"modelid = :1 and lcn = :lcn and alc = :alc"
		);
		
		sqf.setLong(1, nhe.getLong("modelid"));
		return eis.getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", sqf.format()).getMbo(0);
	}
	
	/**
	 * Cached build for isLinear and isNonSerialized.
	 */
	private MboRemote relatedBuild = null;
	
	public boolean
	isLinear()
		throws RemoteException, MXException
	{
		if (getRelatedBuild() == null)
		{ return false; }

		// A build with a linearexpression makes the position linear.
		return !(relatedBuild.isNull("linearexpression"));
	}
	
	public boolean
	isNonSerialized()
		throws RemoteException, MXException
	{
		if (getRelatedBuild() == null)
		{ return false; }

		return relatedBuild.getBoolean("NonSerialized");
	}
	
	public MboRemote
	getRelatedBuild()
		throws RemoteException, MXException
	{
		if (relatedBuild != null)
		{ return relatedBuild; }

		// A missing build is not cached, so the lookup is tried again on each call.
		if (isNull("buildid") || getLong("buildid") == 0)
		{ return null; }
		
		relatedBuild = getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", "plusacmbuildid = :buildid").getMbo(0);

		return relatedBuild;
	}
	
	public boolean
	lifeOffsetsEnabled()
		throws RemoteException, MXException
	{
		// Reads the PLUSAOFFSETS setting at the org or site level that applies to this record.
		return getMboServer().getMaxVar().getBoolean("PLUSAOFFSETS", getOrgSiteForMaxvar("PLUSAOFFSETS"));
	}
}
