package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;
import java.util.HashMap;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMboRemote;
import psdi.plusa.util.PlusACMLabelUtil;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Sub-asset row of a new asset. On load it derives its label and, once the owning new asset has
 * left DRAFT, locks its identifying fields and its meters.
 */
public class PlusANewSub extends Mbo implements PlusANewSubRemote
{
	public PlusANewSub(MboSet ms) throws RemoteException {
		super(ms);
	}

	/**
	 * load additional data
	 */
	@Override
	public void init() throws MXException {
		super.init();
		// Only rows read from the database get the label and the locks; rows still being added
		// skip both.
		if (!toBeAdded())	{
			try	{
			    loadSubLabel();
			    
			    MboRemote owner = getOwner();
			  //make some fields readonly if there is an PLUSANEWASSET owner unless its draft
				if (owner!= null && owner.isBasedOn("PLUSANEWASSET")) {
					// Every owner status other than DRAFT locks the fields; the cast assumes a
					// PLUSANEWASSET owner is stateful.
					if (!"DRAFT".equals(((StatefulMboRemote)owner).getInternalStatus())) {
						// The same flag value is applied to the meter fields below, so a sub and
						// its meters lock together.
						setFieldFlag(new String[] {"assetnum", "item","serialnum"}, 7L, true);
						
						MboSetRemote meterSet = this.getMboSet("PLUSANEWSUBMETER");
						MboRemote meterMbo = null;
						// The loop ends at the first null from getMbo, that is, just past the last
						// meter row.
						for  (int i = 0; (meterMbo = meterSet.getMbo(i)) != null; i++) {
							meterMbo.setFieldFlag(new String[]{"metername","anchordate","anchorcount"},
									 7L,
									true);
						}//for
					}
				}
			} catch (RemoteException e) {
				// The RemoteException is wrapped so that init only throws MXException.
				throw new MXApplicationException ("system", "remoteexception", e);
			}
		}
	}

	
	
    /*
     * get Sub label using buildid, build item id, labelsystem and position 
     */  
    private void loadSubLabel() throws MXException, RemoteException
	{
    	// Label inputs come from the first build row. Its model supplies the label system, and
    	// build id, build item id and position come from the build row itself.
    	MboSetRemote buildMboSet = getMboSet("PLUSACMVBUILD");
    	
    	MboRemote buildMbo = null;
    	
    	if (!buildMboSet.isEmpty())
    	{
    		buildMbo = buildMboSet.getMbo(0);
    	}
    	
    	if (buildMbo == null)
    	{
    		return;
    	}
    	
		SqlFormat sqf = new SqlFormat("plusacmmodelid = :1");
		sqf.setLong(1, buildMbo.getLong("plusacmmodelid"));
		
		MboSetRemote modelMboSet = getMboSet("$PLUSACMMODEL", "PLUSACMMODEL", sqf.format());
		
		// This stays null when the model query finds no row or the row has no label system; the
		// label util then receives null.
		String labelSystem = null; 
		
		if (!modelMboSet.isEmpty() && (modelMboSet.getMbo(0) != null) && !modelMboSet.getMbo(0).isNull("labelsystem")) {
			labelSystem = modelMboSet.getMbo(0).getString("labelsystem");
		}
		
		setValue("label", 
				new PlusACMLabelUtil(getUserInfo(),
						buildMbo.getLong("buildid"),
						buildMbo.getLong("plusacmbuilditemid"),
						labelSystem,
						buildMbo.getString("position")).getLabel());
	}

	/**
     * 
     * Create meters for the asset to be created. Also force meters from the parent asset created
     * @throws MXException
     * @throws RemoteException
     */
    public void createMeters() throws MXException, RemoteException {
		/*
		 * Insert rows into plusanewsubmeter for the meter names of
		 * SELECT metername FROM masterpmmeter WHERE masterpmnum IN 
		 * (SELECT masterpmnum FROM masterpm WHERE masterpmid IN 
		 (SELECT masterpmid FROM plusacaxmasterpm WHERE catid IN 
		 (SELECT catid FROM plusacmxcat WHERE builditemid IN 
		 (SELECT builditemid FROM plusacmbuild WHERE plusacmbuildid = :buildid))))
		 */
    	//only add meters if the owner asset is draft
    	PlusANewAssetRemote owner = (PlusANewAssetRemote)getOwner();
    	// This must run before any meter row is added below.
    	owner.validateNewAssetStatus("DRAFT");
    	
    	// The :buildid placeholder is bound from this sub's own field by SqlFormat(this, ...). The
    	// chain runs build, build item, category, master PM, then master PM meter.
    	StringBuffer sb = new StringBuffer("masterpmnum in (");
    	sb.append("select masterpmnum from masterpm where masterpmid in (")
    	  .append("select masterpmid from plusacaxmasterpm where catid in (")
    	  .append("select catid from plusacmxcat where builditemid in (")
    	  .append("select builditemid from plusacmbuild where plusacmbuildid = :buildid))))");
    	
    	MboSetRemote masterPmMteterSet=
    		this.getMboSet("$MASTERPMMETER", "MASTERPMMETER", 
    				new SqlFormat(this, sb.toString()).format());
    	
    	// Maps meter name to the new sub meter row. It drops duplicate names and lets
    	// createForceToSubMeters overwrite their anchors with the owner's values.
    	HashMap plusFmMap = new HashMap();
    	
    	if(masterPmMteterSet != null && masterPmMteterSet.count() > 0) {
    		
    		MboSetRemote plusANewSubMeterSet = this.getMboSet("PLUSANEWSUBMETER");
    		MboRemote subNewMeterMbo = null;
    		
        	for (MboSetEnumeration meters = new MboSetEnumeration(masterPmMteterSet); meters.hasMoreElements();) {
        		MboRemote assetMeterMbo = meters.nextMbo();  
        		
        		// The same meter name can come from several master PMs; only the first one creates
        		// a row.
        		if (plusFmMap.containsKey(assetMeterMbo.getString("metername"))) {
        			continue;
        		}//if
        		
        		subNewMeterMbo = plusANewSubMeterSet.addAtEnd();
        		subNewMeterMbo.setValue("metername", assetMeterMbo.getString("metername"));
        		// These are defaults: the owner's receipt date and a count of 0. They are replaced
        		// if the owner has a meter with the same name.
        		subNewMeterMbo.setValue("anchordate", owner.getDate("receiptdate"));
        		subNewMeterMbo.setValue("anchorcount", 0);
        		
        		plusFmMap.put(assetMeterMbo.getString("metername"), subNewMeterMbo);
        	}//for
        	
    	}//if
    	
		// This runs even when no master PM meters were found. With an empty map, only the owner's
		// forced meters are added.
		createForceToSubMeters(plusFmMap);
	}

    /**
     * Copy the parent asset's meters to the sub: update the meters already created
     * and add those forced to be copied to subs
     * @param plusTobeSubMap
     * @throws MXException
     * @throws RemoteException
     */
	private void createForceToSubMeters(HashMap plusTobeSubMap)
			throws MXException, RemoteException {
		MboRemote owner = getOwner();
		
		if (owner != null && owner.isBasedOn("PLUSANEWASSET")) {
			MboSetRemote ownerAssetMeterSet = owner.getMboSet("PLUSANEWASSETMETER");
			
			MboSetRemote plusANewSubMeterSet = this.getMboSet("PLUSANEWSUBMETER");
			MboRemote subNewMeterMbo = null;
			
			for (MboSetEnumeration meters = new MboSetEnumeration(ownerAssetMeterSet); meters.hasMoreElements();) {
				MboRemote assetNewMeterMbo = meters.nextMbo();
				
				subNewMeterMbo = (MboRemote)plusTobeSubMap.get(assetNewMeterMbo.getString("metername"));
				
				if (subNewMeterMbo != null) {
				//Update the anchor date and count to be the same with the parent asset
					subNewMeterMbo.setValue("anchordate", assetNewMeterMbo.getDate("anchordate"));
					subNewMeterMbo.setValue("anchorcount", assetNewMeterMbo.getDouble("anchorcount"));
				} else { //only add it if it is forced to be copied to subs
					
					// A null flag counts as not forced, so the meter is not copied.
					if(assetNewMeterMbo.isNull("forcecopytosubs")) {
						continue;
					}
					
					if(assetNewMeterMbo.getBoolean("forcecopytosubs")) {
						subNewMeterMbo = plusANewSubMeterSet.addAtEnd();
						subNewMeterMbo.setValue("metername", assetNewMeterMbo.getString("metername"));
						subNewMeterMbo.setValue("anchordate", assetNewMeterMbo.getDate("anchordate"));
						subNewMeterMbo.setValue("anchorcount", assetNewMeterMbo.getInt("anchorcount"));
					}//if
				}//if-else
			}//for			
		}//if
	}
	
	/**
	 * The sub's meter rows are found through a separate set on newsubid and deleted with the same
	 * access modifier as the sub.
	 */
	@Override
	public void delete(long accessModifier) throws MXException,
			RemoteException {
		super.delete(accessModifier);
		
		MboSetRemote mbos = getMboSet("$PLUSANEWSUBMETER", "PLUSANEWSUBMETER", "newsubid = :plusanewsubid");
		mbos.deleteAll(accessModifier);
	}
}
