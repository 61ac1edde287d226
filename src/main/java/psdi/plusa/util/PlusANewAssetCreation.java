/*
 * Turns a new-asset registration record into asset data. The record is an mbo based on
 * PLUSANEWASSET, or on PLUSANEWSUB owned by a PLUSANEWASSET header. createAsset adds and saves a
 * new asset, while updateAsset merges the record's values into an existing asset and adds history
 * rows for a changed category, configuration, serial or registration. Both methods read
 * header-level values (status, receipt date, location, configid, reg) through getValidMbo, and
 * row-level values (assetnum, catid, buildid, serialnum) from the record passed in. The receipt
 * date becomes the transaction time of status changes and history rows, and both methods finish by
 * copying meters through createMeters.
 */
package psdi.plusa.util;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusa.app.asset.PlusAAssetRemote;
import psdi.plusa.app.asset.PlusAAssetSet;
import psdi.plusa.app.plusanewas.PlusANewSubRemote;
import psdi.plusa.app.plusasa.PlusASAServiceRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusANewAssetCreation
{
  /**
   * Created lazily by the first getInstance call; the class keeps no other state, so every caller
   * shares this one object.
   */
  private static PlusANewAssetCreation instance;
	
  /**
   * Private, so instances are obtained only through getInstance.
   */
  private PlusANewAssetCreation() {
	    
  }

  public static PlusANewAssetCreation getInstance() {
	  if (instance == null) {
	      instance = new PlusANewAssetCreation();
	    }

	    return instance;
   }
  
  // pass in any mbo based on PLUSANEWSUB or PLUSANEWASSET
  public void createAsset(MboRemote newreg, MboSetRemote PlusAAsset)
    throws MXException, RemoteException
  {
    // Message text from the plusanewas group, passed as the comment of the status change further
    // down.
    String transcomment = newreg.getMessage("plusanewas", "assetCreation");

	// get the top level mbo
    MboRemote newreg_pt = getValidMbo(newreg);
    
    // create the new asset
    PlusAAssetRemote newasset = (PlusAAssetRemote) PlusAAsset.add();
    // Asset number, serial, category and build come from the record itself, while status, status
    // date and location come from the header returned by getValidMbo; for a PLUSANEWSUB row these
    // are the owning PLUSANEWASSET's values.
    newasset.setValue("assetnum", newreg.getString("assetnum"),11L);
    // Only subordinate records supply a parent asset number; for a top-level registration parent
    // is not set here.
    if(newreg instanceof PlusANewSubRemote ){
    	newasset.setValue("parent", newreg.getString("parent"),11L);
    }
    // The first PLUSACMVBUILD row is read without a null check, and its position, when set,
    // becomes the asset's plusaposition.
    MboRemote buildsrc = newreg.getMboSet("PLUSACMVBUILD").getMbo(0);
    if(!buildsrc.isNull("position")) newasset.setValue("plusaposition", buildsrc.getString("position"), 11L);
    newasset.setValue("plusacatid", newreg.getLong("catid"), 11L);
    newasset.setValue("plusabuildid", newreg.getLong("buildid"), 11L);
    // The category is reached through plusacatid, which is set just above, so that assignment must
    // come first; with no category or no item on it, itemnum is left unset.
    MboRemote cat = newasset.getMboSet("PLUSACACAT").getMbo(0);
    if (cat != null) {
      MboRemote item = cat.getMboSet("ITEM").getMbo(0);
      if (item != null) {
        newasset.setValue("itemnum", item.getString("itemnum"), 11L);
      }
    }
    
    newasset.setValue("serialnum", newreg.getString("serialnum"), 11L);
    // Location is copied only for PLUSANEWASSET records; a subordinate's location is not set here.
    if(newreg.isBasedOn("PLUSANEWASSET")) newasset.setValue("location", newreg_pt.getString("location"), 11L);
    
    // set status and status date
    newasset.setValue("status", newreg_pt.getString("assetstatus"), 11L);
    newasset.setValue("statusdate", newreg_pt.getDate("receiptdate"), 11L);
    // Recomputes plusaisenditem from the values set so far, and that flag decides whether model,
    // configuration, revision and registration are filled in below.
    newasset.refreshIsEndItem();
    
    // add the end item model info
    if(newasset.getBoolean("plusaisenditem")){
    	newasset.setValue("plusamodelid", newreg.getMboSet("PLUSACMVBUILD").getMbo(0).getLong("plusacmmodelid"), 11L);
    	newasset.setValue("plusaconfigid", newreg_pt.getLong("configid"), 11L);
    	// The revision is first requested from the PLUSASA service for this build; if that returns
    	// null, the first PLUSACMREVISION of the asset's model is used, and if neither exists
    	// plusarevisionid stays empty.
    	MboRemote rev = ((PlusASAServiceRemote)MXServer.getMXServer().lookup("PLUSASA")).getRevision(newreg.getLong("buildid"), newreg.getUserInfo());
    	if(rev == null){// try fixed revision on the model
        	MboRemote model = newasset.getMboSet("PLUSACMMODEL").getMbo(0);
        	if(model != null){
            	rev = model.getMboSet("PLUSACMREVISION").getMbo(0);

        	}
    	}
    	if(rev != null){
        	newasset.setValue("plusarevisionid", rev.getUniqueIDValue(), 11L);
               	
    	}
    										  
      newasset.setValue("plusareg", newreg_pt.getString("reg"), 11L);

    }
    
    // set the insert item set
    String insertItemSet = PlusAAsset.getProfile().getInsertItemSet();
    // Without an insert item set on the profile, itemsetid is not assigned here.
    if(insertItemSet != null) newasset.setValue("itemsetid", insertItemSet, 2L);
    
    // save the new asset
    ((MboSet) newasset.getThisMboSet()).saveMbos();
    
    // change status if required
    String inStatusInternal =
      MXServer.getMXServer()
              .getDataDictionary()
              .getTranslator()
              .toInternalString("LOCASSETSTATUS",
                                newreg_pt.getString("ASSETSTATUS"));
    // The asset has just been saved, so the status read here is the stored one; both statuses are
    // turned into internal LOCASSETSTATUS values so that the comparison is made on internal
    // values.
    String outStatusInternal =
      MXServer.getMXServer()
              .getDataDictionary()
              .getTranslator()
              .toInternalString("LOCASSETSTATUS", newasset.getString("STATUS"));

    // If setting the status field did not end at the header's internal status, a formal status
    // change is run, dated with the receipt date and carrying the creation comment.
    if (!inStatusInternal.equals(outStatusInternal)) {
      newasset.canChangeMaxStatus(inStatusInternal);
      newasset.changeMaxStatus(inStatusInternal,
                               newreg_pt.getDate("receiptdate"),
                               transcomment);
    }

    // now set supporting records transtime
    String[] suppRels =
      new String[] { "PLUSASAASSETCAT", "PLUSASAASSETSN", "PLUSASAEICONFIG",
                     "PLUSASAEIREG" };
    MboSetRemote r = null;
    // For each supporting history relationship of the new asset (category, serial, configuration,
    // registration), only the first row gets its transtime set to the receipt date and is saved;
    // empty sets are skipped.
    for (int i = 0; i < suppRels.length; i++) {
      String rel = suppRels[i];
      r = newasset.getMboSet("$" + rel, rel, "assetid = :assetid");
      if (r.isEmpty())
        continue;
      r.getMbo(0).setValue("transtime",
                           newreg_pt.getDate("receiptdate"), 11L);
      r.save();
    }
    // The first on/off row, if any, likewise gets the receipt date as its ontime.
    r = newasset.getMboSet("$PLUSASAONOFF", "PLUSASAONOFF", "assetid = :assetid");
    if (!r.isEmpty()){
      r.getMbo(0).setValue("ontime",
        newreg_pt.getDate("receiptdate"), 11L);
      r.save();
    }
    
    // meter setup for the news set if required
	createMeters(newreg,newasset);
		
  }
  
  // merge any changes and update the modified values on the affected rows
  public void updateAsset(MboRemote newreg, MboSetRemote PlusAAsset)
    throws MXException, RemoteException
  {
    // Used only for the configuration history row below.
    String personid = newreg.getUserInfo().getPersonId();
    String transcomment = newreg.getMessage("plusanewas", "assetUpdate");

    // get the top level mbo
    MboRemote newreg_pt = getValidMbo(newreg);

    
    // do the udpate merges
    PlusAAssetRemote asset = (PlusAAssetRemote) PlusAAsset.getMbo(0);
    // A changed category updates plusacatid and adds a PLUSASAASSETCAT row for the existing asset
    // to the set from getRelationship; that set is not saved in this method.
    if (newreg.getLong("catid") != asset.getLong("plusacatid")) {
      asset.setValue("plusacatid", newreg.getLong("catid"), 11L);
      MboRemote pro = getRelationship("PLUSASAASSETCAT", newreg).add();
      pro.setValue("assetid", asset.getLong("assetid"), 11L);
      pro.setValue("catid", newreg.getLong("catid"), 11L);
      pro.setValue("transtime", newreg_pt.getDate("receiptdate"), 11L);
      pro.setValue("commentstext", transcomment, 11L);
    }
    
    // The build is compared and copied only when it differs.
    if (asset.getLong("plusabuildid") != newreg.getLong("buildid")){
    	asset.setValue("plusabuildid", newreg.getLong("buildid"));
	}
    // The model is refreshed only when the asset already has one, so an asset without plusamodelid
    // keeps it empty.
    if (!asset.isNull("plusamodelid") && newreg.getMboSet("PLUSACMVBUILD").getMbo(0).getLong("plusacmmodelid") != asset.getLong("plusamodelid")){
      asset.setValue("plusamodelid", newreg.getMboSet("PLUSACMVBUILD").getMbo(0).getLong("plusacmmodelid"), 11L);
	}

    // status change
    String inStatusInternal =
      MXServer.getMXServer()
              .getDataDictionary()
              .getTranslator()
              .toInternalString("LOCASSETSTATUS",
                                newreg_pt.getString("ASSETSTATUS"));
    String outStatusInternal =
      MXServer.getMXServer()
              .getDataDictionary()
              .getTranslator()
              .toInternalString("LOCASSETSTATUS", asset.getString("STATUS"));
    // Unlike createAsset, a status change that throws is caught here, so the rest of the merge
    // still runs.
    if (!inStatusInternal.equals(outStatusInternal)) {
      asset.canChangeMaxStatus(inStatusInternal);
      try {
        asset.changeMaxStatus(inStatusInternal,
                              newreg_pt.getDate("receiptdate"),
                              transcomment);
      } catch (MXException e){
          // a failed status change is ignored
      }
    }

    // enditem updates
    asset.refreshIsEndItem();
    // Configuration history is added only for end items and only when configid differs; the row
    // records the model of the record's build and the asset's current revision id.
    if (asset.getBoolean("plusaisenditem")) {
      if (newreg_pt.getLong("configid") != asset.getLong("plusaconfigid")) {
        asset.setValue("plusaconfigid", newreg_pt.getLong("configid"), 11L);
        MboRemote acto = getRelationship("PLUSASAEICONFIG", newreg).add();
        acto.setValue("assetid", asset.getLong("assetid"), 11L);
        acto.setValue("modelid", newreg.getMboSet("PLUSACMVBUILD").getMbo(0).getLong("plusacmmodelid"), 11L);
        acto.setValue("configid", newreg_pt.getLong("configid"), 11L);
        acto.setValue("revisionid", asset.getLong("plusarevisionid"), 11L);
        
        acto.setValue("personid", personid, 11L);
        acto.setValue("transtime", newreg_pt.getDate("receiptdate"), 11L);
        acto.setValue("commentstext", transcomment, 11L);
      }
      
    }

    // serial
    boolean changed = false;
    // Three cases: the record has no serial but the asset does, so it is cleared; the asset has
    // none but the record does, so it is copied; both have one but they differ, so it is replaced.
    // For example, asset serial "A1" against record serial "A2" takes the third branch. Any of
    // these adds a PLUSASAASSETSN row holding the record's serial.
    if (newreg.isNull("serialnum")) {
      if (!asset.isNull("serialnum")) {
        asset.setValueNull("serialnum", 11L);
        changed = true;
      }
    } else if (asset.isNull("serialnum")) {
      if (!newreg.isNull("serialnum")) {
        asset.setValue("serialnum", newreg.getString("serialnum"), 11L);
        changed = true;
      }
    } else if (!newreg.getString("serialnum")
                      .equals(asset.getString("serialnum"))) {
      asset.setValue("serialnum", newreg.getString("serialnum"), 11L);
      changed = true;
    }
    if (changed) {
      MboRemote sns = getRelationship("PLUSASAASSETSN", newreg).add();
      sns.setValue("assetid", asset.getLong("assetid"), 11L);
      sns.setValue("serial", newreg.getString("serialnum"), 11L);
      sns.setValue("commentstext", transcomment, 11L);
      sns.setValue("transtime", newreg_pt.getDate("receiptdate"), 11L);
    }
    // The same three-way comparison is applied to the header's registration number, only for end
    // items, and a change adds a PLUSASAEIREG row.
    if(asset.getBoolean("plusaisenditem")){

    	changed = false;
	    if (newreg_pt.isNull("reg")) {
	      if (!asset.isNull("plusareg")) {
	        asset.setValueNull("plusareg", 11L);
	        changed = true;
	      }
	    } else if (asset.isNull("plusareg")) {
	      if (!newreg_pt.isNull("reg")) {
	        asset.setValue("plusareg", newreg_pt.getString("reg"), 11L);
	        changed = true;
	      }
	    } else if (!newreg_pt.getString("reg")
	                      .equals(asset.getString("plusareg"))) {
	      asset.setValue("plusareg", newreg_pt.getString("reg"), 11L);
	      changed = true;
	    }
	    if (changed) {
	      MboRemote sns = getRelationship("PLUSASAEIREG", newreg).add();
	      sns.setValue("assetid", asset.getLong("assetid"), 11L);
	      sns.setValue("registration", newreg_pt.getString("reg"), 11L);
	      sns.setValue("commentstext", transcomment, 11L);
	      sns.setValue("transtime", newreg_pt.getDate("receiptdate"), 11L);
	    }
    }
    
    //set the ontime
    MboSetRemote oo = getRelationship("PLUSASAONOFF", newreg);
    // Only the first on/off row is updated, and only while its offtime is empty. It gets the
    // receipt date as ontime, the asset's current parent, the build's position, lcn, alc,
    // nonserialized and name, and a newly computed label.
    if(oo != null){
      if (oo.count() > 0) {  
    	  MboRemote ret = oo.getMbo(0);
    	  if(ret.isNull("offtime")){
    		  ret.setValue("ontime", newreg_pt.getDate("receiptdate"), 11L);
    		  MboRemote parent = asset.getMboSet("PARENT").getMbo(0);
    		  if(parent != null)ret.setValue("parentassetid", parent.getLong("assetid"), 11L);
    		  MboRemote bld = newreg.getMboSet("PLUSACMVBUILD").getMbo(0);
    		  String pos = null;
    		  if(!bld.isNull("position")){
    			  pos = bld.getString("position");
    			  ret.setValue("position", pos, 11L);
    		  }
    		  ret.setValue("lcn", bld.getString("lcn"), 11L);
    		  ret.setValue("alc", bld.getString("alc"), 11L);
    		  ret.setValue("nonserialized", bld.getBoolean("nonserialized"), 11L);
    		  ret.setValue("name", bld.getString("name"), 11L);
          String labelsystem = null;
          // The label system comes from the model of the header's build, looked up by
          // plusacmmodelid; with no model or an empty labelsystem, null is passed to
          // PlusACMLabelUtil, and pos is null when the build has no position.
          SqlFormat sqf = new SqlFormat("plusacmmodelid = :1");
          sqf.setLong(1, newreg_pt.getMboSet("PLUSACMVBUILD").getMbo(0).getLong("plusacmmodelid"));
          MboRemote model = newreg_pt.getMboSet("$PLUSACMMODEL", "PLUSACMMODEL", sqf.format()).getMbo(0);
          if(model != null && !model.isNull("labelsystem"))labelsystem = model.getString("labelsystem");
    		  ret.setValue("label", (new PlusACMLabelUtil(newreg.getUserInfo(), bld.getLong("buildid"), bld.getLong("plusacmbuilditemid"), labelsystem, pos)).getLabel(), 11L);
    	  }
      }
    }
    
    // meter setup for the news set if required
	createMeters(newreg,asset);
    
    // handle move
    if(!newreg.getString("siteid").equals(asset.getString("siteid")) || !newreg_pt.getString("location").equals(asset.getString("location"))){
      // A different site on the record, or a different location on the header, causes a move:
      // newsite and newlocation are set first, then moveAsset is called on the asset's set, and
      // the first ASSETTRANSID row, if any, gets the receipt date as its transdate.
      asset.setValue("newsite", newreg.getString("siteid"), 11L);
      asset.setValue("newlocation", newreg_pt.getString("location"), 11L);
      ((PlusAAssetSet)asset.getThisMboSet()).moveAsset();
      MboSetRemote ats = asset.getMboSet("ASSETTRANSID");
      if (ats != null && ats.count() > 0) {
          ats.getMbo(0).setValue("transdate", newreg_pt.getDate("receiptdate"), 11L);
      }
    }
  }
  
  /**
   * Returns the header registration: the record itself for PLUSANEWASSET, its owner for a
   * PLUSANEWSUB that has one, and null otherwise.
   */
  private MboRemote getValidMbo(MboRemote newreg)
    throws MXException, RemoteException
  {
    MboRemote ret = null;
    if(newreg.getName().equals("PLUSANEWASSET")) ret = newreg;
    if(newreg.getName().equals("PLUSANEWSUB") && newreg.getOwner() != null) ret = newreg.getOwner();
    return ret;
  }
  
  // getthe relationship on the asset or subordinate
  private MboSetRemote getRelationship(String relname, MboRemote newreg)
    throws MXException, RemoteException
  {
    // Opens a named ($-prefixed) set of relname rows for the existing asset. For PLUSANEWASSET the
    // where clause binds existingassetid; for PLUSANEWSUB it uses the assetid of the first ASSET
    // row, for example "assetid = 1234", and falls back to the header's existingassetid. Any other
    // mbo name returns null.
    MboSetRemote ret = null;
    if(newreg.getName().equals("PLUSANEWASSET")){
      ret = newreg.getMboSet("$" + relname, relname, "assetid = :existingassetid");
    } else if(newreg.getName().equals("PLUSANEWSUB")){
            MboSetRemote assetSet = newreg.getMboSet("ASSET");
            
            String where = "";
            if(!assetSet.isEmpty()){
                where = "assetid = " + assetSet.getMbo(0).getLong("assetid");
            } else {
                where = "assetid = " + getValidMbo(newreg).getLong("existingassetid");
            }
      ret = newreg.getMboSet("$" + relname, relname, where);
    }
	return ret;
  }
  
  /**
   * Copies the record's meter rows (PLUSANEWASSETMETER or PLUSANEWSUBMETER) onto the asset as
   * ASSETMETER rows, adding one only when no meter with the same asset number, site and meter name
   * already exists.
   */
  private void createMeters(MboRemote newreg, MboRemote asset) throws MXException, RemoteException{
	  MboSetRemote newmeterset = null;
	  if(newreg.getName().equals("PLUSANEWASSET")){
	    newmeterset = newreg.getMboSet("PLUSANEWASSETMETER");
	  } else if(newreg.getName().equals("PLUSANEWSUB")){
	    newmeterset = newreg.getMboSet("PLUSANEWSUBMETER");
	  }
	  if(!newmeterset.isEmpty()){
	      MboRemote nm;
	      for (int imeter = 0; imeter < newmeterset.count(); imeter++) {
	      nm = newmeterset.getMbo(imeter);

	      // check this is going to the enditem
	      SqlFormat sqf = new SqlFormat("assetnum = :1 and siteid = :2 and metername = :3");
	      // The asset number is taken from the meter row's owner, which is the registration
	      // record.
	      sqf.setObject(1, "ASSETMETER", "assetnum" , nm.getOwner().getString("assetnum"));
	      sqf.setObject(2, "ASSETMETER", "siteid" , nm.getString("siteid"));
	      sqf.setObject(3, "ASSETMETER", "metername" , nm.getString("metername"));
	      
	      // Header meters are copied only when copytoenditem is set, while subordinate meters are
	      // always considered.
	      if(nm.getOwner().getName().equals("PLUSANEWASSET") && nm.getBoolean("copytoenditem") == false){
	        continue; //skip this one
	      }
	      //check that the enditem does not aready have the meter
	      MboSetRemote enditemmetermbos = newreg.getMboSet("$ASSETMETER", "ASSETMETER", sqf.format());
	      // The named set may be reused from an earlier loop pass, so its where clause is set and
	      // the set is reset to query again for this meter instead of keeping the earlier rows.
	      enditemmetermbos.setWhere(sqf.format());
	      enditemmetermbos.reset();
	      if(enditemmetermbos.isEmpty()){
	        MboRemote meter = asset.getMboSet("ASSETMETER").add(2L);
	        meter.setValue("metername", nm.getString("metername"), 3L);
			meter.setValue("siteid", nm.getString("siteid"), 11L);
	        meter.setValue("orgid", nm.getString("orgid"), 11L);
	        meter.setValue("plusaanchordate", nm.getDate("anchordate"), 11L);
			meter.setValue("plusaanchorcount", nm.getDouble("anchorcount"), 11L);
			// avgcalcmethod and rolldownsource get the external values that match the internal ALL
			// and NONE of their domains.
			meter.setValue("avgcalcmethod", MXServer.getMXServer()
			                                        .getDataDictionary()
			                                        .getTranslator()
			                                        .toExternalDefaultValue("AVERAGEMETHOD",
			                                                                "ALL",
			                                                                meter),
			                     												11L);
	        meter.setValue("rolldownsource", MXServer.getMXServer()
	                                                   .getDataDictionary()
	                                                   .getTranslator()
	                                                   .toExternalDefaultValue("ROLLDOWNSOURCE",
	                                                                           "NONE",
	                                                                           meter),
	                                11L);

			((MboSet) enditemmetermbos).saveMbos();
	      }
	    }
  }

  }
  
}
