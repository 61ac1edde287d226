/*
 * Keeps a status-tracked record with five child sets (builds, build items, categories, events,
 * models) and turns it into preventive-maintenance records for selected assets. Once the record
 * leaves DRAFT, init flags its header fields and child sets. delete and duplicate carry over to
 * those child sets. save moves the status between ACTIVE and SUPERSEDED from the supersededby
 * field. assetValid screens an asset against category serial ranges, model serial ranges, build
 * pairings and event meter ranges. createAssociatedPMs walks each selected asset and each
 * applicable event, fills one shared PM set, links the new PMs with action rows, and saves per
 * asset.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.plusa.app.asset.PlusAAssetMeterRemote;
import psdi.plusa.app.asset.PlusAAssetRemote;
import psdi.plusa.app.pm.PlusAPMSet;
import psdi.plusa.orapiranha.RapCall;
import psdi.plusa.util.PlusACMSRExp;
import psdi.plusa.util.PlusARapDate;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusATR extends StatefulMbo implements PlusATRRemote{

	public PlusATR(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
	
	/**
	 * After the framework add, status is set to the external value that the status list maps to
	 * internal DRAFT, so every new record starts as a draft whatever the list's display values
	 * are.
	 */
	public void add() throws MXException, RemoteException
	{
		super.add();

		int accessModifier = 11;
		setValue("status", getTranslator().toExternalDefaultValue(getStatusListName(), "DRAFT", this), accessModifier);
	}
	
	/**
	 * Flags are applied by status: a saved record not in DRAFT gets its header fields and all five
	 * child sets flagged, and recisiondate and supersedingpub stay flagged unless the status is
	 * ACTIVE or SUPERSEDED. A new record always has those two flagged. A RemoteException is
	 * printed rather than rethrown because init declares only MXException.
	 */
	public void init() throws MXException
	{
		super.init();
		
		Connection conn = null;
		
		try
		{
			conn = this.getMboServer().getDBConnection(this.getUserInfo().getConnectionKey());
			
			if(!this.toBeAdded())
			{
				String currentStatusInternal = this.getInternalStatus();
				
				// Example: a saved ACTIVE record passes this test and has its header and children
				// flagged, but skips the next block, so recisiondate and supersedingpub stay open.
				if(!currentStatusInternal.equalsIgnoreCase("DRAFT"))
				{
					String fieldsToSetFlag7[] = {"publication", "title", "title_longdescription",
												 "type", "narrative", "required", "effectivedate",
												 "userkey1", "userkey2", "userkey3", "userkey4"};
					
					this.setFieldFlag(fieldsToSetFlag7, 7, true);
					
					this.getMboSet("PLUSATRBUILD").setFlag(7, true);
					this.getMboSet("PLUSATRBUILDITEM").setFlag(7, true);
					this.getMboSet("PLUSATRCAT").setFlag(7, true);
					this.getMboSet("PLUSATREVENT").setFlag(7, true);
					this.getMboSet("PLUSATRMODEL").setFlag(7, true);
				}
				
				if(!currentStatusInternal.equalsIgnoreCase("ACTIVE") && !currentStatusInternal.equalsIgnoreCase("SUPERSEDED") )
				{
					String fieldsToSetFlag7[] = {"recisiondate", "supersedingpub"};

					this.setFieldFlag(fieldsToSetFlag7, 7, true);
				}
			}
			else
			{
				String fieldsToSetFlag7[] = {"recisiondate", "supersedingpub"};
				
				this.setFieldFlag(fieldsToSetFlag7, 7, true);
			}
		}
		catch (RemoteException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// The connection is released only when one was obtained, using the same user
				// connection key it was taken with.
				if(conn != null)
				{
					this.getMboServer().freeDBConnection(this.getUserInfo().getConnectionKey());
				} 
			}
			catch(RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The stored status is translated to its internal value so the checks below work whatever
	 * labels the status list shows.
	 */
	protected void save() throws MXException, RemoteException
	{
		String status = this.getTranslator().toInternalString(this.getStatusListName(), this.getString("status"));

		//SUPERSEDED WITHOUT SUPERSEDEDBY: STATUS GOES BACK TO ACTIVE
		if(this.isNull("supersededby") && status.equalsIgnoreCase("SUPERSEDED")   )
		{
			// A record left SUPERSEDED after supersededby was cleared is moved back to ACTIVE
			// before the save goes through.
			changeStatus(getTranslator().toExternalDefaultValue(getStatusListName(), "ACTIVE", this), MXServer.getMXServer().getDate(), null, 2);
		}
		//CHANGING STATUS TO SUPERSEDED, SO PMS WITHOUT WORK ORDERS ARE DELETED
		else if(!this.isNull("supersededby") && !status.equalsIgnoreCase("SUPERSEDED")  ) 
		{
			// Setting supersededby on a record not yet SUPERSEDED moves it to SUPERSEDED and then
			// clears out PMs tied to its events.
			changeStatus(getTranslator().toExternalDefaultValue(getStatusListName(), "SUPERSEDED", this), MXServer.getMXServer().getDate(), null, 11);
			
			MboSetRemote eventSet; 
			MboRemote masterPm;
			
			eventSet = this.getMboSet("PLUSATREVENT");
			
			// For each event's master PM, every child PM with no work orders is deleted, and the
			// master is deleted only if all children went. Example: a master with three PMs, one
			// of which has a work order, loses two PMs and is kept.
			for(MboRemote pluseventmbo = eventSet.moveFirst(); pluseventmbo !=null; pluseventmbo = eventSet.moveNext())
			{
				masterPm = pluseventmbo.getMboSet("MASTERPM").getMbo(0);
				
				boolean deleteMasterPm = true;
				
				if(masterPm != null)
				{
					MboSetRemote pmSet = masterPm.getMboSet("PM");
					
					for(MboRemote pmMbo = pmSet.moveFirst(); pmMbo != null; pmMbo = pmSet.moveNext())
					{
						if(pmMbo.getMboSet("WORKORDER").isEmpty())
						{
							// Ancestor rows are deleted before the PM itself, so none are left
							// behind for a PM that is removed.
							pmMbo.getMboSet("PMANCESTOR").deleteAll(MboConstants.NOACCESSCHECK);
							pmMbo.delete(MboConstants.NOACCESSCHECK);
						}
						else
						{
							deleteMasterPm = false;
						}
					}
					
					if(deleteMasterPm)
					{
						masterPm.delete(MboConstants.NOACCESSCHECK);
					}
				}
			}
		}
		
		// The framework save runs last, so the status change and the PM deletions above are
		// written in the same save.
		super.save();
	}
	
	/**
	 * The framework checks run first; an ACTIVE record is then refused, while any other status may
	 * be deleted if the framework allows it.
	 */
	public void canDelete() throws MXException, RemoteException {
		
		super.canDelete();
		
		String status = this.getTranslator().toInternalString(this.getStatusListName(), this.getString("status"));

		if(status.equalsIgnoreCase("ACTIVE"))
		{
			throw new MXApplicationException("plusatr", "cannotDeleteActive");
		}
	}
	
	/**
	 * After the record itself is marked for deletion, each child set is deleted too. The caller's
	 * access modifier is ORed with NOACCESSCHECK, so child rows go even where the user could not
	 * delete them directly.
	 */
	public void delete(long accessModifier) throws MXException, RemoteException
	{
		super.delete(accessModifier);
		
		this.getMboSet("PLUSATRBUILD").deleteAll(MboConstants.NOACCESSCHECK | accessModifier);
		this.getMboSet("PLUSATRBUILDITEM").deleteAll( MboConstants.NOACCESSCHECK | accessModifier);
		this.getMboSet("PLUSATRCAT").deleteAll(MboConstants.NOACCESSCHECK | accessModifier);
		this.getMboSet("PLUSATREVENT").deleteAll(MboConstants.NOACCESSCHECK | accessModifier);
		this.getMboSet("PLUSATRMODEL").deleteAll(MboConstants.NOACCESSCHECK | accessModifier);
	}
	
	/**
	 * The record is copied first so its new relationships exist. Then each child set and the
	 * attached documents are copied into the matching relationship of the copy. The fields
	 * excluded in skipCopyField are not carried over.
	 */
	public MboRemote duplicate() throws MXException, RemoteException
	{
		MboRemote mbo = this.copy();
		
		this.getMboSet("PLUSATRBUILDITEM").copy(mbo.getMboSet("PLUSATRBUILDITEM"));
		this.getMboSet("PLUSATRCAT").copy(mbo.getMboSet("PLUSATRCAT"));
		this.getMboSet("PLUSATRMODEL").copy(mbo.getMboSet("PLUSATRMODEL"));
		this.getMboSet("PLUSATRBUILD").copy(mbo.getMboSet("PLUSATRBUILD"));
		this.getMboSet("PLUSATREVENT").copy(mbo.getMboSet("PLUSATREVENT"));
		this.getMboSet("DOCLINKS").copy(mbo.getMboSet("DOCLINKS"));
		
		return mbo;
	}
	
	/**
	 * The attribute name is lowercased before comparing, so the case used in metadata does not
	 * matter. The listed identity and supersession fields are never copied; all others fall back
	 * to the framework rule.
	 */
	protected boolean skipCopyField(MboValueInfo mboValueInfo) throws RemoteException, MXException
	{
		String lowercaseAttributeName = mboValueInfo.getAttributeName().toLowerCase();
		
		if(lowercaseAttributeName.equals("publication") ||
		   lowercaseAttributeName.equals("recisiondate") ||
		   lowercaseAttributeName.equals("supersedingpub") ||
 	       lowercaseAttributeName.equals("status") ||
 	       lowercaseAttributeName.equals("supersededby"))
		{
				return true;
		}
		
		return super.skipCopyField(mboValueInfo);
	}
	
	/**
	 * Status changes are routed through this record's own handler, so its transition rules apply
	 * to changeStatus calls such as those in save.
	 */
	protected StatusHandler getStatusHandler()
	{
		return new PlusATRStatusHandler(this);
	}
	
	/**
	 * Status history rows are kept in the PLUSATRSTATUS relationship, which has the same name as
	 * the status list below.
	 */
	protected MboSetRemote getStatusHistory() throws MXException, RemoteException
	{
		return this.getMboSet("PLUSATRSTATUS");
	}
 
	public String getStatusListName()
	{
		return "PLUSATRSTATUS";
	}

	/**
	 * Returns false at the first rule the asset breaks: the category serial range, a missing
	 * serial, the top asset's model serial range, the build/config pairing, or having no
	 * applicable event. Passing all of them returns true.
	 */
	public boolean assetValid(MboRemote assetMbo) throws MXException, RemoteException
	{
		MboSetRemote pluscatSet= this.getMboSet("PLUSATRCAT");
		MboRemote pluscatMbo = null;
		int i = 0;

		// The category rows are scanned by index until one matches the asset's plusacatid.
		// pluscatMbo is left null if none matches, and the serial checks then do not apply.
		pluscatMbo = pluscatSet.getMbo(0);
		
		while(pluscatMbo != null)
		{
			if(pluscatMbo.getLong("catid") == assetMbo.getLong("plusacatid"))
			{
				break;
			}
			
			pluscatMbo = pluscatSet.getMbo(++i);
		}
		
		// An asset with a serial number is rejected when the matched category has a range
		// expression and the serial falls outside it.
		if(!assetMbo.isNull("serialnum") && pluscatMbo != null && !pluscatMbo.isNull("srexpression") && 
																  !this.serialIsValid(pluscatMbo.getString("srexpression"), 
																		  				 assetMbo.getString("serialnum")))
		{
			return false;
		}
		
		// An asset without a serial number is rejected when the matched category has a non-empty
		// range expression, since the range cannot be checked.
		if(pluscatMbo != null && !pluscatMbo.isNull("srexpression") && !pluscatMbo.getString("srexpression").equals("") && 
				assetMbo.isNull("serialnum") && assetMbo.getString("serialnum").equals(""))
		{
			return false;
		}
		

		MboRemote onOffMbo = assetMbo.getMboSet("PLUSASAONOFF").getMbo(0);
		MboRemote topAssetMbo = assetMbo.getMboSet("PLUSATOPASSET").getMbo(0);

		// The top asset's serial is checked against the model range for the model on the asset's
		// first on/off row. It is skipped when either the serial or the model is missing.
		if(topAssetMbo != null && !topAssetMbo.isNull("serialnum") && onOffMbo != null && !onOffMbo.isNull("modelid") &&
				 				 !this.modelSerialIsValid(onOffMbo.getLong("modelid"), 
				 						 				 topAssetMbo.getString("serialnum")))
		{
			return false;
		}
		
		// When an on/off row exists, its build and config together with the asset's category must
		// match a build row of this record.
		if(onOffMbo != null && !this.buildExists(onOffMbo.getLong("buildid"), 
									 	         onOffMbo.getLong("configid"), 
									 	         assetMbo.getLong("plusacatid")))
		{
			return false;
		}
		
		MboSetRemote eventSet = this.getMboSet("PLUSATREVENT");
		
		// A record with no events places no meter constraint; otherwise at least one event must
		// apply to the asset's meters.
		if(eventSet.getMbo(0) != null)
		{

			MboRemote plustreventMbo;
			boolean validEventFound = false;
			

			plustreventMbo = eventSet.moveFirst();
			
			while(plustreventMbo != null)
			{
				
				if(this.appliesToAssetMeter(assetMbo, plustreventMbo))
				{
					validEventFound = true;
					break;
				}
				
				plustreventMbo = eventSet.moveNext();			
			}
			
			if(!validEventFound)
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * A blank expression or blank serial counts as valid. Otherwise PlusACMSRExp parses the
	 * expression and reports whether the serial lies in its range.
	 */
	public boolean serialIsValid(String srExpText, String serialnum) throws MXException, RemoteException
	{

		if(srExpText == null || srExpText.equals("") || serialnum == null || serialnum.equals(""))
		{
			return true;
		} 
		
		PlusACMSRExp pce = new PlusACMSRExp();

		pce.setExp(srExpText);
		return pce.inRange(serialnum);
	}

	public boolean modelSerialIsValid(long modelID, String serialnum) throws MXException, RemoteException
	{
		SqlFormat sqf;
		
		// :plusatrid is bound from this record, so only model rows belonging to it and carrying an
		// expression are considered. If no row is found, the serial is accepted.
		sqf = new SqlFormat(this, "trid = :plusatrid and modelid = :1 and srexpression is not null");
		sqf.setLong(1, modelID);
		
		MboSetRemote trModelSet = this.getMboSet("$PLUSATRMODEL", "PLUSATRMODEL", sqf.format());
		MboRemote trModelMbo = trModelSet.getMbo(0);
		
		if(trModelMbo == null)
		{
			return true;
		}
		
		return this.serialIsValid(trModelMbo.getString("srexpression"), serialnum);
	}
	
	/**
	 * Returns true when this record has a build row with exactly this build, config and category.
	 */
	public boolean buildExists(long buildID, long configID, long catID) throws MXException, RemoteException
	{
		SqlFormat sqf;
		
		sqf = new SqlFormat(this, "trid = :plusatrid and buildid = :1 and configid = :2 and catid = :3");
		sqf.setLong(1, buildID);
		sqf.setLong(2, configID);
		sqf.setLong(3, catID);
		
		// The set name embeds all three ids, so each combination gets its own named set instead of
		// sharing one with a different filter.
		MboSetRemote buildSet = this.getMboSet("$PLUSATRBUILD_" + buildID + "_" + configID + "_" + catID, "PLUSATRBUILD", sqf.format());
		MboRemote buildMbo = buildSet.getMbo(0);
		
		if(buildMbo != null)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Three preconditions are checked in order: the TR work type must exist for the org with a
	 * class mapped to WORKORDER, this record must be ACTIVE, and it must have events. Each failure
	 * throws before anything is created.
	 */
	public void createAssociatedPMs(MboSetRemote assetSet) throws MXException, RemoteException
	{
		SqlFormat sqf;
		
		sqf = new SqlFormat(this, "worktype = :1 and woclass in " + 
								  "(select value from synonymdomain where domainid = :2 and maxvalue = :3)"
								  +" and orgid = :orgid");
		sqf.setObject(1, "WORKTYPE", "WORKTYPE", "TR");
		sqf.setObject(2, "SYNONYMDOMAIN", "DOMAINID", "WOCLASS");
		sqf.setObject(3, "SYNONYMDOMAIN", "MAXVALUE", "WORKORDER");
		
		MboSetRemote worktypeSet = this.getMboSet("$WORKTYPE", "WORKTYPE", sqf.format());
		MboRemote checkMbo = worktypeSet.getMbo(0);
		
		if(checkMbo == null)
		{
			throw new MXApplicationException("plusatr", "missingTRWorktype");
		}
		
		if(!this.getInternalStatus().equals("ACTIVE"))
		{
			throw new MXApplicationException("plusatr", "notActive");
		}
		
		MboSetRemote eventSet = this.getMboSet("PLUSATREVENT");
		
		if(eventSet.isEmpty())
		{
			throw new MXApplicationException("plusatr", "noMaintEvents");
		}
		
		// The 1=2 filter gives an empty PM set. New PMs for all selected assets collect here, so
		// later steps filter it by assetnum.
		MboSetRemote pmSet = this.getMboSet("$PMS1", "PM", "1=2");
		MboSetRemote sasoSet;
		MboRemote sasoMbo;
		MboRemote assetMbo;
		MboRemote plusatreventMbo;
		MboSetRemote assetMeterSet;
		// Holds the top-asset keys already given a transaction, so createTran runs once per top
		// asset. Example: assets A and B under top T, and C with no top, call it for A and C only.
		HashSet hs = new HashSet();
		String key;

		Vector selectedVector = assetSet.getSelection();
		for(int j = 0; j < selectedVector.size(); j++)
		{
			assetMbo = (MboRemote)selectedVector.get(j);
			
			// Only the asset's open on/off row, the one with no offtime, is used; it supplies the
			// anchor date for meters added later.
			sasoSet = this.getMboSet("$PLUSASAONOFF_" + assetMbo.getString("assetid"), "PLUSASAONOFF", new SqlFormat(assetMbo, "assetid = :assetid and offtime is null").format());
			sasoMbo = sasoSet.getMbo(0);
			assetMeterSet = assetMbo.getMboSet("ASSETMETER");
			assetMeterSet.moveLast();
			boolean pmTypeCreated = false;
			
			try
			{
				// Each event that applies to the asset gets its meters ensured on the asset and
				// one PM built from it.
				plusatreventMbo = eventSet.moveFirst();
				
				while(plusatreventMbo != null) 
				{
					if(this.appliesToAssetMeter(assetMbo, plusatreventMbo))
					{
						pmTypeCreated = true;
						this.attachMissingAssetMeters(assetMeterSet, sasoMbo, plusatreventMbo);
						this.createAssociatedPMs(pmSet, assetMbo, plusatreventMbo);
					}
					
					plusatreventMbo = eventSet.moveNext();
				}
			}
			catch(MXException e)
			{
				// If any event fails, the PMs pending in the shared set are removed before the
				// error is rethrown, so none are left half built.
				pmSet.deleteAll();
				
				throw e;
			}
			
			// Action links are set up for every asset, but the PMs, transaction and link row are
			// saved only if at least one event applied.
			this.setupActions(pmSet, assetMbo);
			
			if(pmTypeCreated)
			{			
				key = assetMbo.getString("assetid");
				
				if(!assetMbo.isNull("plusatopassetid"))
				{
					key = assetMbo.getString("plusatopassetid");
				}				

				// one transaction per top asset
				if(hs.add(key))
				{
					((PlusAAssetRemote)assetMbo).createTran();
				} 
				
				// The link row is saved inside createTRAsset, before the PM set is saved on the
				// next line.
				this.createTRAsset(assetMbo);
				
				pmSet.save();
			}
		}
	}
		
	/**
	 * Returns true when the event has no meter, its METERA row is missing, or the asset meter has
	 * no anchor date. Returns false when the asset lacks that meter. Otherwise the meter life at
	 * the event's effective date decides the result.
	 */
	private boolean appliesToAssetMeter(MboRemote assetMbo, MboRemote plusatreventMbo) throws MXException, RemoteException
	{
		SqlFormat sqf;		
		if(plusatreventMbo.getLong("assetmeterid") == 0)
		{
			return true;
		}
		
		MboRemote baseMeter = plusatreventMbo.getMboSet("METERA").getMbo(0);
		MboRemote assetMeter;
		MboRemote baseAssetMeter;
		
		if(baseMeter == null)
		{
			return true;
		}
		
		sqf = new SqlFormat(assetMbo, "metername = :1 and assetnum = :assetnum and orgid = :orgid and siteid = :siteid");
		sqf.setObject(1, "ASSETMETER", "METERNAME", baseMeter.getString("meterName"));
		// The set name embeds the meter name, so lookups for different meters do not share one
		// named set.
		baseAssetMeter = assetMbo.getMboSet("$ASSET_LIMITMETER_" + baseMeter.getString("meterName"), "ASSETMETER", sqf.format()).getMbo(0);
		
		if (baseAssetMeter == null)
		{
			return false;
		}
		
		assetMeter = baseMeter;
		
		if(baseAssetMeter.isNull("plusaanchordate"))
		{
			return true;
		}
		
		
		Connection conn = null;
		
		try
		{
			double life;

			conn = this.getMboServer().getDBConnection(this.getUserInfo().getConnectionKey());
						
			// The range is from assetfromcount up to assettocount inclusive, and a to-count of
			// zero or less means no upper bound. Example with from 100 and to 500: a life of 50
			// fails, 300 and 500 pass, and 600 fails; with to 0, a life of 1000 passes.
			life = RapCall.calcLife(conn, assetMbo.getLong("assetid"), assetMeter.getString("meterName"), plusatreventMbo.getDate("effectivedate"), assetMbo.getString("siteid"));
			
			if(life < plusatreventMbo.getLong("assetfromcount"))
			{
				return false;
			}
			else if(plusatreventMbo.getLong("assettocount") <= 0 || !(life > plusatreventMbo.getLong("assettocount"))	)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(Exception e)
		{
			// Any failure to compute the life is printed and the event is treated as applying.
			e.printStackTrace();
			
			return true;
		}
		finally
		{
			if(conn != null)
			{
				this.getMboServer().freeDBConnection(this.getUserInfo().getConnectionKey());
			} 
		}
	}
	
	/**
	 * Makes sure the asset has the event's METERA and METERM meters; an event without a meter
	 * counts that one as already found. Meters that already exist but lack an anchor get an
	 * estimated anchor at the on-time with count 0. Missing meters are added with that anchor and
	 * the ALL averaging method.
	 */
	private void attachMissingAssetMeters(MboSetRemote assetmeterSet, MboRemote sasoMbo, MboRemote plustreventMbo) throws MXException, RemoteException
	{
		MboRemote assetMeterMbo;
		MboRemote meter1 = null;
		MboRemote meter2 = null;
		PlusAAssetMeterRemote newAssetMeter;
		boolean meter1Found = false;
		boolean meter2Found = false;
		// An asset with no open on/off record has no on-time, so its meters get no anchor date.
		Date onTime = sasoMbo == null ? null : sasoMbo.getDate("ontime");
		
		meter1 = plustreventMbo.getMboSet("METERA").getMbo(0);
		
		if(meter1 == null)
		{
			meter1Found = true;
		}
		
		meter2 = plustreventMbo.getMboSet("METERM").getMbo(0);
		
		if(meter2 == null)
		{
			meter2Found = true;
		}
		
		assetMeterMbo = assetmeterSet.moveFirst();
		
		// The scan stops as soon as both meters are found, and one asset meter row can satisfy
		// both if the names match.
		while(assetMeterMbo != null && !(meter1Found && meter2Found))
		{
			if(!meter1Found)
			{
				if(meter1.getString("metername").equals(assetMeterMbo.getString("metername")))
				{
					meter1Found = true;
					
					if(assetMeterMbo.isNull("plusaanchordate"))
					{						
						assetMeterMbo.setValue("plusaanchordate", onTime, 11L);
						assetMeterMbo.setValue("plusaanchorcount", 0, 11L);
						assetMeterMbo.setValue("plusaisestimated", true, 11L);
					}
				}
			}
			
			if(!meter2Found)
			{
				if(meter2.getString("metername").equals(assetMeterMbo.getString("metername")))
				{
					meter2Found = true;
					
					if(assetMeterMbo.isNull("plusaanchordate"))
					{
						assetMeterMbo.setValue("plusaanchordate", onTime, 11L);
						assetMeterMbo.setValue("plusaanchorcount", 0, 11L);
						assetMeterMbo.setValue("plusaisestimated", true, 11L);
					}
				}
			}

			assetMeterMbo = assetmeterSet.moveNext();
		}
		
		if(!meter1Found)
		{
			newAssetMeter = (PlusAAssetMeterRemote)assetmeterSet.add();
			
			newAssetMeter.setValue("metername", meter1.getString("metername"), 3L);
			newAssetMeter.setValue("plusaanchordate", onTime, 11L);
			newAssetMeter.setValue("plusaanchorcount", 0, 11L);
			newAssetMeter.setValue("plusaisestimated", true, 11L);
			newAssetMeter.setValue("avgcalcmethod", this.getTranslator().toExternalDefaultValue("AVERAGEMETHOD", "ALL", newAssetMeter), 11L);
		}
		
		if(!meter2Found)
		{
			newAssetMeter = (PlusAAssetMeterRemote)assetmeterSet.add();
			
			newAssetMeter.setValue("metername", meter2.getString("metername"), 3L);
			newAssetMeter.setValue("plusaanchordate", onTime, 11L);
			newAssetMeter.setValue("plusaanchorcount", 0, 11L);
			newAssetMeter.setValue("plusaisestimated", true, 11L);
			newAssetMeter.setValue("avgcalcmethod", this.getTranslator().toExternalDefaultValue("AVERAGEMETHOD", "ALL", newAssetMeter), 11L);
		}
	}
	
	/**
	 * Builds one PM for an asset from one event and adds it to the shared set. Key generation is
	 * switched off during add so it runs only after the asset and site are set, which makes pmnum
	 * available for the warning at the end.
	 */
	private void createAssociatedPMs(MboSetRemote pmSet, MboRemote assetMbo, MboRemote plustreventMbo) throws MXException, RemoteException
	{
		MboRemote pmMbo;
		MboRemote masterPmMbo = null;
		Object params[];
		
		pmSet.setAutoKeyFlag(false);
		pmMbo = pmSet.add();
		
		pmMbo.setValue("assetnum", assetMbo.getString("assetnum"), 11L);
		pmMbo.setValue("siteid", assetMbo.getString("siteid"), 11L);
		pmMbo.setValue("storelocsite", assetMbo.getString("siteid"), 11L);
		pmMbo.generateAutoKey();

		if(!assetMbo.isNull("priority"))
		{
			pmMbo.setValue("priority", assetMbo.getInt("priority"), MboConstants.NOACCESSCHECK);
		}

		pmMbo.setValue("description", this.setDescription(), MboConstants.NOACCESSCHECK);
		pmMbo.setValue("description_longdescription", this.getString("narrative"), MboConstants.NOACCESSCHECK);
		
		pmMbo.setValue("adjnextdue", false, MboConstants.NOACCESSCHECK);
		pmMbo.setValue("interruptible", false, MboConstants.NOACCESSCHECK);
		pmMbo.setValue("leadtime", 0, MboConstants.NOACCESSCHECK);
		pmMbo.setValue("usetargetdate", false, MboConstants.NOACCESSCHECK);
		pmMbo.setValue("worktype", "TR", 11L);
		pmMbo.setValue("wostatus", this.getTranslator().toExternalDefaultValue("wostatus", "WSCH", this), MboConstants.NOACCESSCHECK);
		pmMbo.setValue("alertlead", 0, MboConstants.NOACCESSCHECK);
		pmMbo.setValue("frequnit", this.getTranslator().toExternalDefaultValue("frequnit", "DAYS", this), MboConstants.NOACCESSCHECK);		
		
		pmMbo.setValue("plusastartdate", plustreventMbo.getDate("effectivedate"),  11L);
		pmMbo.setValue("plusaintaction", "PERCENT",  11L);
		pmMbo.setValue("plusatrid", this.getLong("plusatrid"),  11L);
		
		// downtime holds the event's recurring flag for now; setupActions reads it to decide on a
		// deactivate action and then resets it to false.
		pmMbo.setValue("downtime", plustreventMbo.getBoolean("recurring"),  11L);
		pmMbo.setValue("jpnum", plustreventMbo.getString("jpnum"), 11L);

		// A master PM is used only when the event names one. Otherwise setFrequency computes the
		// frequency from the event's dates.
		if(!plustreventMbo.isNull("dueatmasterpmid"))
		{
			masterPmMbo =  plustreventMbo.getMboSet("MASTERPM").getMbo(0);
		}    

		// Status comes before the meters because setupActions later groups PMs by status.
		this.setStatus(plustreventMbo, pmMbo);
		this.setFrequency(plustreventMbo, pmMbo, masterPmMbo);		
		this.setActiveDays(pmMbo);				
		this.setupPMMeter(plustreventMbo, pmMbo, assetMbo);
		
		
		// The warning reports the asset and the generated pmnum for each PM created, and is
		// collected on the owning set.
		params = new Object[2];
		params[0] = pmMbo.getString("assetnum");
		params[1] = pmMbo.getString("pmnum");
		
		((PlusATRSet) this.getThisMboSet()).addWarning(new MXApplicationException("MASTERPM", "CreateAssoPM", params));

	}

	/**
	 * Joins the publication with each non-null user key, separated by dashes. Example: publication
	 * P1 with userkey1 A and userkey3 C gives P1-A-C.
	 */
	private String setDescription() throws MXException, RemoteException
	{
		String descStr = this.getString("publication");
		
		if(!this.isNull("userkey1"))
		{
			descStr += "-" + this.getString("userkey1");
		}
		
		if(!this.isNull("userkey2"))
		{
			descStr += "-" + this.getString("userkey2");
		}
		
		if(!this.isNull("userkey3"))
		{
			descStr += "-" + this.getString("userkey3");
		}
		
		if(!this.isNull("userkey4"))
		{
			descStr += "-" + this.getString("userkey4");
		}
		
		return descStr;
	}

	/**
	 * Initial events produce ACTIVE PMs and all others INACTIVE; setupActions builds its activate
	 * and deactivate links from this split.
	 */
	private void setStatus(MboRemote plustreventMbo, MboRemote pmMbo) throws MXException, RemoteException
	{
		if(plustreventMbo.getBoolean("isinitial"))
		{
			pmMbo.setValue("status", this.getTranslator().toExternalDefaultValue("PMSTATUS", "ACTIVE", this));
		}
		else
		{
			pmMbo.setValue("status", this.getTranslator().toExternalDefaultValue("PMSTATUS", "INACTIVE", this));			
		}	
	}
	
	/**
	 * Without a master PM, the frequency is the whole-day count from PlusARapDate.differenceDays
	 * between complybydate and effectivedate, with warn and alert set to 90 and 80. When there is
	 * no comply-by date, the frequency is 0 and warn and alert are left unset. With a master PM,
	 * its schedule fields and meters are copied instead.
	 */
	private void setFrequency(MboRemote plustreventMbo, MboRemote pmMbo, MboRemote masterPmMbo) throws MXException, RemoteException
	{
		MboSetRemote masterPmMeterSet;
		MboSetRemote pmMeterSet;
		MboRemote pmMeterMbo;

		pmMbo.setValue("plusaevtactivedate", plustreventMbo.getDate("effectivedate"), 11L);
		
		if(masterPmMbo == null)
		{
			if(plustreventMbo.getDate("complybydate") == null)
			{
				pmMbo.setValue("frequency", 0, MboConstants.NOACCESSCHECK);
				return;
			}
			
			pmMbo.setValue("frequency",(int) PlusARapDate.differenceDays(plustreventMbo.getDate("complybydate"), plustreventMbo.getDate("effectivedate")), MboConstants.NOACCESSCHECK);
			pmMbo.setValue("plusawarnint", 90, 11L);
			pmMbo.setValue("plusaalertint", 80, 11L);
		}
		else
		{
			String[] sourceAttributes = {"masterpmnum", "usetargetdate", "plusaintaction", "frequency",
					 					 "frequnit", "plusaalertint", "plusawarnint", "nextdate", "extdate", 
					 					 "adjnextdue", "plusaduedateexp"};
			String[] targetAttributes = {"masterpm", "usetargetdate", "plusaintaction", "frequency", 
					 					 "frequnit", "plusaalertint", "plusawarnint", "nextdate", "extdate", 
					 					 "adjnextdue", "plusaduedateexp"};
				
			// Both lists are paired by position. Only the first pair differs, mapping the master's
			// masterpmnum onto the PM's masterpm field.
			pmMbo.copyValue(masterPmMbo, sourceAttributes, targetAttributes, 11L);
			
			masterPmMeterSet = masterPmMbo.getMboSet("MASTERPMMETER");
			pmMeterSet = pmMbo.getMboSet("PMMETER");
			
			MboRemote masterPmMeterMbo;
			// Each master meter becomes a PM meter, and its initialreading seeds readingatnextwo.
			MboSetEnumeration masterPmMeterSetEnum = new MboSetEnumeration(masterPmMeterSet);
			while(masterPmMeterSetEnum.hasMoreElements())
			{
				masterPmMeterMbo = masterPmMeterSetEnum.nextMbo();
			
				pmMeterMbo = pmMeterSet.add();
				
				pmMeterMbo.setValue("metername", masterPmMeterMbo.getString("metername"), MboConstants.NOACCESSCHECK);
				pmMeterMbo.setValue("frequency", masterPmMeterMbo.getInt("frequency"), MboConstants.NOACCESSCHECK);
				pmMeterMbo.setValue("alertlead", masterPmMeterMbo.getInt("alertlead"), MboConstants.NOACCESSCHECK);
				pmMeterMbo.setValue("tolerance", masterPmMeterMbo.getString("tolerance"), MboConstants.NOACCESSCHECK);
				pmMeterMbo.setValue("readingatnextwo", masterPmMeterMbo.getInt("initialreading"), MboConstants.NOACCESSCHECK);
			}
		}
	}

	private void setActiveDays(MboRemote pmMbo) throws MXException, RemoteException
	{
		pmMbo.setValue("sunday", true, MboConstants.NOACCESSCHECK);
		pmMbo.setValue("monday", true, MboConstants.NOACCESSCHECK);
		pmMbo.setValue("tuesday", true, MboConstants.NOACCESSCHECK);
		pmMbo.setValue("wednesday", true, MboConstants.NOACCESSCHECK);
		pmMbo.setValue("thursday", true, MboConstants.NOACCESSCHECK);
		pmMbo.setValue("friday", true, MboConstants.NOACCESSCHECK);
		pmMbo.setValue("saturday", true, MboConstants.NOACCESSCHECK);		
	}
	
	/**
	 * A meter-based frequency is added only when the event names a meter and that METERM row
	 * exists.
	 */
	private void setupPMMeter(MboRemote plustreventMbo, MboRemote pmMbo, MboRemote assetMbo) throws MXException, RemoteException
	{
		MboRemote pmMeterMbo;
		
		if(plustreventMbo.getLong("meterid") == 0)
		{
			return;
		}
		
		MboRemote meterMbo = plustreventMbo.getMboSet("METERM").getMbo(0);
		
		if(meterMbo == null)
		{
			return;
		}
		
		pmMeterMbo = pmMbo.getMboSet("PMMETER").add();
		
		pmMeterMbo.setValue("metername", meterMbo.getString("metername"), 3L);
		pmMeterMbo.setValue("alertlead", 0, 11L);
		pmMeterMbo.setValue("tolerance", 0, 11L);
		pmMeterMbo.setValue("readingatnextwo", 0, 11L);
		
		this.setFrequencyMeter(plustreventMbo, pmMeterMbo, assetMbo, meterMbo.getString("metername"));
		
	}
	
	/**
	 * For count-based events, the frequency is the count still to go past the current life.
	 * Example: count 1000 and life 400 give 600, while life 1200 gives 0. Other events use the
	 * count as it stands.
	 */
	private void setFrequencyMeter(MboRemote plustreventMbo, MboRemote pmMeterMbo, MboRemote assetMbo, String meterName) throws MXException, RemoteException
	{
		double count = 0;
		
		if(plustreventMbo.getBoolean("dueatcount"))
		{
			Connection conn = null;
			
			try
			{
				conn = this.getMboServer().getDBConnection(this.getUserInfo().getConnectionKey());
							
				double life = RapCall.calcLife(conn, assetMbo.getLong("assetid"), meterName, plustreventMbo.getDate("effectivedate"), assetMbo.getString("siteid"));
				
				if(life < plustreventMbo.getDouble("count"))
				{
					count = plustreventMbo.getDouble("count") - life;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(conn != null)
				{
					this.getMboServer().freeDBConnection(this.getUserInfo().getConnectionKey());
				}
			}
		}
		else 
		{
			count = plustreventMbo.getDouble("count"); 
		}
		
	
		// frequency must stay positive
		if(count <= 0)
		{
			count = .1;
		}
		
		pmMeterMbo.setValue("frequency", count, MboConstants.NOACCESSCHECK); 
		pmMeterMbo.setValue("plusawarnint", 90, 11L);
		pmMeterMbo.setValue("plusaalertint", 80, 11L); 
	}
	
	/**
	 * Records one link row between this record and the asset as ACTIVE, saved right away in its
	 * own set.
	 */
	private void createTRAsset(MboRemote assetMbo) throws MXException, RemoteException
	{
		MboSetRemote plusatrAssetSet = this.getMboSet("PLUSATRASSET");
		MboRemote plusatrAssetMbo = plusatrAssetSet.add();
		plusatrAssetMbo.setValue("trid", this.getLong("plusatrid"));
		plusatrAssetMbo.setValue("status", this.getTranslator().toExternalDefaultValue("PLUSATRSTATUS", "ACTIVE", this));
		plusatrAssetMbo.setValue("assetid", assetMbo.getLong("assetid"));
		plusatrAssetMbo.setValue("orgid", assetMbo.getString("orgid"));
		plusatrAssetMbo.setValue("siteid", assetMbo.getString("siteid"));
		
		plusatrAssetSet.save();
	}

	private void setupActions(MboSetRemote pmSet, MboRemote assetMbo) throws MXException, RemoteException
	{
		MboRemote pmMbo;
		MboSetRemote actionSet;
		PlusAPMSet pmMboSet = ((PlusAPMSet)pmSet);
		// The set's record vector is scanned directly, so the unsaved PMs created for this asset
		// are included.
		Vector actualPMVector = pmMboSet.mboVec();
		
		pmMbo = pmSet.moveFirst();
		while(pmMbo != null)
		{
			if(pmMbo.getString("assetnum").equals(assetMbo.getString("assetnum")))
			{
				actionSet = pmMbo.getMboSet("PLUSASAPMACTION");
				
				this.loadActionsComplete(pmMbo, actionSet, actualPMVector, assetMbo);
				
				if(this.getTranslator().toInternalString("PMSTATUS", pmMbo.getString("status")).equals("ACTIVE"))
				{
					this.loadActionsActivate(pmMbo, actionSet, actualPMVector, assetMbo);
				}
				
				if(!pmMbo.getBoolean("downtime"))
				{
					this.loadActionsDeactivate(pmMbo, actionSet, assetMbo);	
				}
				

				// Once the recurring flag has been used to decide on deactivation, downtime is
				// cleared so the PM is saved with it false.
				pmMbo.setValue("downtime", false);
			}
			
			pmMbo = pmSet.moveNext();
		}
	}

	/**
	 * Adds a COMPLETE action to the primary for each other PM of the same asset whose stored
	 * status string equals the primary's. PMs are told apart by pmuid, so the primary never links
	 * to itself.
	 */
	private void loadActionsComplete(MboRemote primarypmMbo, MboSetRemote actionSet, Vector actualPMVector, MboRemote assetMbo) throws MXException, RemoteException
	{
		MboRemote secondarypmMbo;
		Iterator iter = actualPMVector.iterator();
		MboRemote actionMbo;
		MboRemote findMbo;
		
		while(iter.hasNext())
		{
			findMbo = (MboRemote)iter.next();
			
			if(findMbo.getString("assetnum").equals(assetMbo.getString("assetnum")))
			{
				if(primarypmMbo.getLong("pmuid") != findMbo.getLong("pmuid") && primarypmMbo.getString("status").equals(findMbo.getString("status")))
				{
					secondarypmMbo = findMbo;
					
					actionMbo = actionSet.add();
					actionMbo.setValue("actiontype", this.getTranslator().toExternalDefaultValue("PLUSAPMACTIONTYPE", "COMPLETE", actionMbo), 11L);
					actionMbo.setValue("primarypmuid", primarypmMbo.getLong("pmuid"), 11L);
					actionMbo.setValue("secondarypmuid", secondarypmMbo.getLong("pmuid"), 11L);
					actionMbo.setValue("secondarypm", "X", 11L);
					actionMbo.setValue("siteid", assetMbo.getString("siteid"), MboConstants.NOACCESSCHECK);
					actionMbo.setValue("orgid", assetMbo.getString("orgid"), MboConstants.NOACCESSCHECK);
				}
			}
		}
		
	}

	/**
	 * Adds an ACTIVATE action for each INACTIVE PM of the same asset. It is called only for ACTIVE
	 * primaries, so the primary itself is never picked.
	 */
	private void loadActionsActivate(MboRemote primarypmMbo, MboSetRemote actionSet, Vector actualPMVector, MboRemote assetMbo) throws MXException, RemoteException
	{
		MboRemote secondarypmMbo;
		Iterator iter = actualPMVector.iterator();
		MboRemote actionMbo;
		MboRemote findMbo;
		
		while(iter.hasNext())
		{
			findMbo = (MboRemote)iter.next();
			
			if(findMbo.getString("assetnum").equals(assetMbo.getString("assetnum")))
			{
				if(this.getTranslator().toInternalString("PMSTATUS", findMbo.getString("status")).equals("INACTIVE"))
				{
					secondarypmMbo = findMbo;
					
					actionMbo = actionSet.add();
					actionMbo.setValue("actiontype", this.getTranslator().toExternalDefaultValue("PLUSAPMACTIONTYPE", "ACTIVATE", actionMbo), 11L);
					actionMbo.setValue("primarypmuid", primarypmMbo.getLong("pmuid"), 11L);
					actionMbo.setValue("secondarypmuid", secondarypmMbo.getLong("pmuid"), 11L);
					actionMbo.setValue("secondarypm", "X", 11L);
					actionMbo.setValue("siteid", assetMbo.getString("siteid"), MboConstants.NOACCESSCHECK);
					actionMbo.setValue("orgid", assetMbo.getString("orgid"), MboConstants.NOACCESSCHECK);
				}
			}
		}
		
	}	

	/**
	 * The deactivate action points back at its own PM, which is both primary and secondary.
	 */
	private void loadActionsDeactivate(MboRemote primarypmMbo, MboSetRemote actionSet, MboRemote assetMbo) throws MXException, RemoteException
	{
		MboRemote secondarypmMbo;
		MboRemote actionMbo;
		
		secondarypmMbo = primarypmMbo;
		
		actionMbo = actionSet.add();
		actionMbo.setValue("actiontype", this.getTranslator().toExternalDefaultValue("PLUSAPMACTIONTYPE", "DEACTIVATE", actionMbo), 11L);
		actionMbo.setValue("primarypmuid", primarypmMbo.getLong("pmuid"), 11L);
		actionMbo.setValue("secondarypmuid", secondarypmMbo.getLong("pmuid"), 11L);
		actionMbo.setValue("secondarypm", "X", 11L);
		actionMbo.setValue("siteid", assetMbo.getString("siteid"), MboConstants.NOACCESSCHECK);
		actionMbo.setValue("orgid", assetMbo.getString("orgid"), MboConstants.NOACCESSCHECK);
		
	}
}
