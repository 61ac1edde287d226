/*
 * Drives a new-asset record from DRAFT to real assets. In DRAFT, createMeters and createSubAssets
 * fill meter and sub rows from the configuration build tables. Once the record is ACTIVE,
 * createAsset turns the record and its subs into ASSET rows. createSubAssets walks build rows in
 * lcn order, so numbering offsets and parent lookups see earlier rows first; each sub gets a
 * label, asset and serial numbers from the shared prefix/suffix, a catalog id and a parent.
 * validateNewAssetStatus gates the create methods, and save enforces prefix/suffix lengths and a
 * receipt date that is not in the future. duplicate copies the record and its meters without
 * status, assetnum or the created flag, and delete also removes the matching meter and sub rows.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.plusa.app.asset.PlusAAssetRemote;
import psdi.plusa.app.plusanewas.virtual.PlusANAStatusHandler;
import psdi.plusa.app.plusanewas.virtual.PlusNAFldAccess;
import psdi.plusa.app.plusanewas.virtual.PlusNAFldAccessFactory;
import psdi.plusa.app.plusasa.PlusASAServiceRemote;
import psdi.plusa.util.PlusACMApplicabilityJudge;
import psdi.plusa.util.PlusACMLabelUtil;
import psdi.plusa.util.PlusANewAssetCreation;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusANewAsset extends StatefulMbo implements PlusANewAssetRemote 
{
	public PlusANewAsset(MboSet ms) throws RemoteException 
	{
		super(ms);
	}
	  
	/**
	 * Status changes on this record go through PlusANAStatusHandler; setStatusOfDupe casts the
	 * returned handler to that class, so the two must stay in step.
	 */
	protected StatusHandler getStatusHandler()
	{	
	    return new PlusANAStatusHandler(this);
	}

	/**
	 * For an existing record, applies the field configuration that matches its internal status;
	 * new records skip this because their status is only set in add().
	 */
	public void init() throws MXException
	{
		super.init();
		if (!toBeAdded())
		{
			try
			{
				// The status is translated to its internal value, so the lookup works whatever
				// external value is shown; a null configuration means the status needs no field
				// setup.
				String status = getTranslator().toInternalString("PLUSANEWASSETSTAT",getString("status"));
			    PlusNAFldAccess Fc = PlusNAFldAccessFactory.getInstance(this).getFldConfiguration(status);
			    if (Fc != null)
			    {
			        Fc.configureFields();
			    }
			}
			catch (RemoteException e)
			{
			    throw new MXApplicationException("plusanewas","fldconfigexception",e);
			}			
		}
	}

	protected MboSetRemote getStatusHistory() throws MXException, RemoteException
	{
	    return getMboSet("PLUSANASTATDUMMY");
	}

	public String getStatusListName() 
	{
	    return "PLUSANEWASSETSTAT";
	}
    
    //Set the default status, status date and receipt date.
    public void add() throws MXException, RemoteException
    {
        super.add();
        
        // New records start at the external value for internal DRAFT, and statusdate and
        // receiptdate both take the server's current date.
        setValue("status",getTranslator().toExternalDefaultValue("PLUSANEWASSETSTAT","DRAFT",this));
        setValue("statusdate",MXServer.getMXServer().getDate());
        setValue("receiptdate", MXServer.getMXServer().getDate());        
    }
    
    protected void save() throws MXException, RemoteException
    {
        // Length checks run before the receipt date test, so an overlong prefix/suffix is reported
        // first; any failure stops super.save().
        validateAssetPrefixSuffix();
        validateSerialPrefixSuffix();
        
        // A receipt date later than the server's current time is rejected; a date equal to now
        // passes because after() is strict.
        if (getDate("receiptdate").after (MXServer.getMXServer().getDate()))
            throw new MXApplicationException("plusanewas", "receiptdate");
    	super.save();
    }
    
    private void validateAssetPrefixSuffix () throws MXException, RemoteException
    {
		StringBuffer sb = new StringBuffer();
		sb.append(getString("assetprefix"));
		sb.append(getString("assetsuffix"));		

		// The limit applies to the prefix and suffix text joined, e.g. prefix 'AB-' (3 chars) with
		// suffix '0000000001' (10 chars) gives 13 and is rejected.
		if (sb.toString().length() > 12)
		    throw new MXApplicationException("plusanewas","assetlengthoverflow");
    }
    
    private void validateSerialPrefixSuffix() throws MXException, RemoteException
    {
		StringBuffer sb = new StringBuffer();
		sb.append(getString("serialprefix"));
		sb.append(getString("serialsuffix"));		

		// Same check for serial numbers, with a 15-character limit.
		if (sb.toString().length() > 15)
		    throw new MXApplicationException("plusanewas","seriallengthoverflow");
    }
    
    /**
     * Adds PLUSANEWASSETMETER rows for every distinct meter of the master PMs tied to this build's
     * catalog entries; allowed only in DRAFT.
     */
    public void createMeters ()throws MXException, RemoteException
    {
        validateNewAssetStatus("DRAFT");
        
    	StringBuffer sb = new StringBuffer();
    	// The nested subqueries walk plusacmbuild to plusacmxcat to plusacaxmasterpm to masterpm;
    	// the last clause drops meter names this new asset already has, so a rerun adds only
    	// missing meters.
    	sb.append("masterpmnum in (");
        
        sb.append("select masterpmnum from masterpm where masterpmid in (");
	    sb.append("select masterpmid from plusacaxmasterpm where catid in (");
	    sb.append("select catid from plusacmxcat where builditemid in (");	
	    sb.append("select builditemid from plusacmbuild where modelid = :1 and lcn like :2)))) and metername not in (");
	    // The correlated reference to masterpmmeter.metername ties this subquery to the outer
	    // MASTERPMMETER row; :plusanewassetid is bound from this record.
	    sb.append("select metername from plusanassetmeter where newassetid = :plusanewassetid and metername = masterpmmeter.metername)");
	    	    
	    // Model id and lcn come from the first row of this record's PLUSACMVBUILD set.
	    MboRemote mbo = getMboSet("PLUSACMVBUILD").getMbo(0);
	    SqlFormat sqlf = new SqlFormat(this, sb.toString());
	    sqlf.setObject(1,"PLUSACMVBUILD", "plusacmmodelid", mbo.getString("plusacmmodelid"));
	    // Appending '%' makes the lcn a prefix match: lcn 'A1' selects rows with lcn 'A1', 'A12'
	    // or 'A1-3', covering the whole branch under the build.
	    sqlf.setObject(2,"PLUSACMVBUILD", "lcn", mbo.getString("lcn")+"%");
	    MboSetRemote msr = getMboSet("$MASTERPMMETER","MASTERPMMETER",sqlf.format());

	    if(msr != null && msr.count() > 0)
	    {
	        MboSetRemote msrAssetMeter = getMboSet("PLUSANEWASSETMETER");
	        
	        // Only the map keys matter; a meter name reached through several master PMs is added
	        // once, from its first row.
	        HashMap hsMeterName = new HashMap();
	        for(int i = 0; i < msr.count(); i++)
	        {
	            if(!hsMeterName.containsKey(msr.getMbo(i).getString("metername")))
	            {
	                hsMeterName.put(msr.getMbo(i).getString("metername"), "Meter name");
	                
	                msrAssetMeter.addAtEnd();
	                MboRemote mboAssetMeter = msrAssetMeter.getMbo();
	                mboAssetMeter.setValue("newassetid", getString("plusanewassetid"));
	                mboAssetMeter.setValue("metername", msr.getMbo(i).getString("metername"));
	                // New meters anchor on the receipt date with a count of 0, are flagged for
	                // copy to the end item and are not forced onto subs.
	                mboAssetMeter.setValue("anchordate", getDate("receiptdate"));
	                mboAssetMeter.setValue("anchorcount", 0);
	                mboAssetMeter.setValue("copytoenditem", true);
	                mboAssetMeter.setValue("forcecopytosubs", false);
	            }
	        }
	    }
    }
    
    /**
     * Adds one PLUSANEWSUB row for each build row under this record's build that passes CheckXF
     * and is not already a sub. It then fills each row's label, numbers, catalog id and parent,
     * and creates its meters.
     */
    public void createSubAssets () throws MXException, RemoteException
    {
        validateNewAssetStatus("DRAFT");        
 
		//Query the items of a parent from plusacmbuild
        StringBuffer sb = new StringBuffer();
        sb.append("modelid = :1 and ");
        sb.append("lcn like :2 and ");
        // Excludes the record's own build row (:buildid), rows with indicator 'I', and builds
        // already present as subs, so a rerun adds no duplicates.
        sb.append("plusacmbuildid <> :buildid and ");
        sb.append("indicator <> 'I' and ");
        sb.append("plusacmbuildid not in (");
        sb.append("select buildid from plusanewsub where newassetid = :plusanewassetid and ");
        sb.append("buildid = plusacmbuild.plusacmbuildid)");
        
	    MboRemote mbo = getMboSet("PLUSACMVBUILD").getMbo(0);
        SqlFormat sqlf = new SqlFormat(this, sb.toString());
        sqlf.setObject(1,"PLUSACMVBUILD", "plusacmmodelid", mbo.getString("plusacmmodelid"));
        sqlf.setObject(2,"PLUSACMVBUILD", "lcn", mbo.getString("lcn")+"%");
	    MboSetRemote build = getMboSet("$PLUSACMBUILD","PLUSACMBUILD",sqlf.format());
        // Sorting by lcn puts a prefix before the longer lcns that start with it, so a parent row
        // is added before its children; setParent only searches rows already in the sub set and
        // relies on this order, and offsets advance in it too.
        build.setOrderBy("lcn, alc");
        
        //Add these items to the Plusanewsub
        MboSetRemote sub = getMboSet("PLUSANEWSUB");

        // Running offsets added to the numeric suffixes; each advances only for rows that actually
        // got a suffix-based number.
        int assetOffset = 0;
		int serialOffset = 0;
	    PlusACMApplicabilityJudge PACJ = new PlusACMApplicabilityJudge(getUserInfo());
	    PlusASAServiceRemote pasaSer = (PlusASAServiceRemote)MXServer.getMXServer().lookup("PLUSASA");
	    int rev = 0;
       
	    // The revision comes from the PLUSASA service for this build; if it has none, the first
	    // PLUSACMREVISION of the build's model is used, and if that is missing too, rev stays 0.
	    MboRemote revMbo = pasaSer.getRevision(getLong("buildid"),getUserInfo());
	    if (revMbo == null)
	    {
	        MboRemote buildMbo = getMboSet("PLUSACMVBUILD").getMbo(0);
	        if (buildMbo != null)
	        {
	            MboRemote modelMbo = buildMbo.getMboSet("$PLUSACMMODEL","PLUSACMMODEL","plusacmmodelid = :plusacmmodelid").getMbo(0);
	            if (modelMbo != null)
	                revMbo = modelMbo.getMboSet("PLUSACMREVISION").getMbo(0);
	        }
	    }
   	    
	    if (revMbo != null)
	        rev = ((Integer)revMbo.getInt("revision")).intValue();
	    
        MboSetEnumeration listEnum = new MboSetEnumeration(build);
        while (listEnum.hasMoreElements())
        {
            MboRemote m = listEnum.nextMbo();
            // Only build rows accepted by CheckXF for this revision and configid become subs;
            // rejected rows use up no offset.
            if (PACJ.CheckXF(rev,getLong("configid"),m.getUniqueIDValue()))
            {
                PlusANewSubRemote newMbo = (PlusANewSubRemote)sub.addAtEnd();
            
                newMbo.setValue("newassetid", getLong("plusanewassetid"));
                newMbo.setValue("buildid", m.getLong("plusacmbuildid"));
            
                //Set Label
                setNewSubLabel(newMbo,m.getLong("plusacmbuildid"),m.getLong("builditemid"),m.getString("position"));
        
                //Set Asset number.
                assetOffset = setNewAssetNum(newMbo, assetOffset);
    
                //Set Serial number.
                serialOffset = setNewSerialNum(newMbo, serialOffset);
                
                //Set catalog id.	
	            setCatId(newMbo);
	            
	            //Set Parent.
            	setParent(newMbo, sub);

            	newMbo.createMeters();
            }
        }
    }
    
    //Validate the status of new asset
    public void validateNewAssetStatus (String extStatus) throws MXException, RemoteException
    {
        // Internal status values are compared, so whatever external value stands for DRAFT or
        // ACTIVE still matches.
        String iStatus = getTranslator().toInternalString("PLUSANEWASSETSTAT",getString("STATUS"));
        
        // Arguments other than DRAFT and ACTIVE pass without any check.
        if (extStatus.equals("DRAFT"))
        {            
            if (!iStatus.equals("DRAFT"))
            {
                // The message shows the external value of the required status.
                throw new MXApplicationException("plusanewas", "statusexception", 
                        new String [] {
                            getTranslator().toExternalDefaultValue("PLUSANEWASSETSTAT","DRAFT",this)
                        });
            }
        }
        else if (extStatus.equals("ACTIVE"))
        {        
            if (!iStatus.equals("ACTIVE"))
            {
                throw new MXApplicationException("plusanewas", "statusexception", 
                        new String [] {
                		    getTranslator().toExternalDefaultValue("PLUSANEWASSETSTAT","ACTIVE",this)
                        });            
            }
        }
    }       
    
    //Validate the status / value of assetcreated
    public void validateAssetCreation () throws MXException, RemoteException
    {
        // Asset creation needs ACTIVE status and runs only once per record, tracked by
        // ASSETCREATED.
        validateNewAssetStatus("ACTIVE");
        
        if (getBoolean("ASSETCREATED"))
            throw new MXApplicationException("plusanewas", "assetalreadycreated");
    }
    
    public void createAsset () throws MXException, RemoteException
    {
        //Validate the status
        validateAssetCreation();
        
        //Verify the assetnum to be created doesn't conflict with existing asset
        MboSetRemote msrThis = getMboSet("PLUSANEWSUB");
        // Clearing the QBE and resetting requeries the sub set, so the check below sees every sub
        // and not a filtered view.
        msrThis.resetQbe();
        msrThis.reset();
        if(!msrThis.isEmpty())
        {
            String strAssetnum;
            HashMap hsAssetnum = new HashMap();
            // Rejects a sub whose assetnum equals this record's, or one that repeats an earlier
            // sub's; e.g. subs P-100, P-101, P-100 fail on the third, with P-100 in the message.
            for(int i = 0; i < msrThis.count(); i++)
            {
                strAssetnum = msrThis.getMbo(i).getString("assetnum");
                if(getString("assetnum").equals(strAssetnum))
            	{
            		throw new MXApplicationException("plusanewas","assetnumconfict",new String[] {getString("assetnum")});
            	}
        		else if(hsAssetnum.containsKey(strAssetnum))
        		{
        			// Duplicate Asset number for different records of plusanewasset.
        			throw new MXApplicationException("plusanewas","assetnumconfict",new String[] {strAssetnum});                
        		}
                else
                {
                    hsAssetnum.put(strAssetnum,new Integer(i)); 
                }
            }            
        }
        
        // The ASSET set is bound to this record's assetnum and siteid and owned by this record; an
        // existing asset is updated in place, otherwise a new one is created in the same set.
        MboSetRemote asset = MXServer.getMXServer().getMboSet("ASSET", getUserInfo());
	    StringBuffer sb = new StringBuffer();
	    sb.append("assetnum = :assetnum and siteid = :siteid");
        SqlFormat sqlf = new SqlFormat(this,sb.toString());
        asset.setWhere(sqlf.format());
	    asset.reset();
	    asset.setOwner(this);
	    
        if (!asset.isEmpty())
        {
            PlusANewAssetCreation.getInstance().updateAsset(this, asset);
        }
        else
        {
	        PlusANewAssetCreation.getInstance().createAsset(this,asset);
        }
	    
	    // Subs are processed in ascending plusanewsubid order.
	    MboSetRemote sub = getMboSet("PLUSANEWSUB");
        sub.setOrderBy("plusanewsubid asc");
	    sub.reset();
	    
	    // plusabuildid is read before the save and written back onto the freshly fetched row
	    // afterwards.
	    long parentId = asset.getMbo(0).getLong("plusabuildid");
	    if (!sub.isEmpty())
	    {
	        // The children flag is set only when at least one sub exists.
	        asset.getMbo(0).setValue("children",true,11L);
	    }
	    
	    asset.save();
	    
	    	    
	    // Fetches the saved top-level asset again through this record; this set also receives
	    // every sub asset that does not exist yet, and its first row is the one createTran runs
	    // on.
	    MboSetRemote ms = getMboSet("$ASSET","ASSET","assetnum = :assetnum and siteid = :siteid");
	    ms.reset();
	    MboRemote parent = ms.getMbo(0);
	    parent.setValue("plusabuildid",parentId, 11L);
	    
	    if (!sub.isEmpty())
	    {
		    for(int i = 0; i < sub.count(); i++)
		    {
		        MboRemote subMbo = sub.getMbo(i);
		        MboSetRemote assetSub = subMbo.getMboSet("ASSET");
		        // Each sub is matched to an existing asset through its own ASSET relationship and
		        // updated; otherwise it is created in ms next to the top-level asset.
		        if(!assetSub.isEmpty())
		        {
		            PlusANewAssetCreation.getInstance().updateAsset(subMbo, assetSub);
		        }
		        else
			        PlusANewAssetCreation.getInstance().createAsset(subMbo,ms);	        
		    }
	    }	    
	    
	    // Marks the record as created so validateAssetCreation blocks a second run; when this
	    // record is the first of its set, the flag is also set on that row directly.
	    setValue("assetcreated", true); 
        MboSetRemote thisMbo = this.getThisMboSet();
        MboRemote firstMbo = thisMbo.getMbo(0);
	    if(this.getUniqueIDValue() == firstMbo.getUniqueIDValue())
	    {
		    firstMbo.setValue("assetcreated", true);
		}
		
        // Saving the whole set writes the flag; createTran runs only after that save has
        // succeeded.
        thisMbo.save();
        PlusAAssetRemote newAsset = (PlusAAssetRemote)ms.getMbo(0);
        newAsset.createTran();
    }    
    
    /**
     * private void setNewSubLabel(MboRemote, long, long, String)
     * 
     * Set the label value for each entry in PlusANewsub.
     */    
    private void setNewSubLabel(MboRemote newMbo, long buildID, long itemID, String position) throws MXException, RemoteException
    {
	    // labelID stays null when the sub's model has no labelsystem, and PlusACMLabelUtil
	    // receives that null.
	    String labelID = null;
	    SqlFormat sqlf = new SqlFormat("plusacmmodelid = :1");
	    sqlf.setLong(1,newMbo.getMboSet("PLUSACMVBUILD").getMbo(0).getLong("plusacmmodelid"));
	    MboRemote labelMbo = newMbo.getMboSet("$PLUSACMMODEL","PLUSACMMODEL",sqlf.format()).getMbo(0);        
        if(labelMbo != null && !labelMbo.isNull("labelsystem"))
        {
            labelID = labelMbo.getString("labelsystem");
        }
    
    	newMbo.setValue("label",new PlusACMLabelUtil(getUserInfo(), buildID, itemID,labelID,position).getLabel());
    }    
    
    /**
     * private int setNewAssetNum(MboRemote, int)
     * 
     * Set Asset number
     */
    private int setNewAssetNum (MboRemote newMbo, int assetOffset) throws MXException, RemoteException
    {        
        // The asset number is the prefix plus (suffix + offset), and either part may be absent;
        // prefix 'P-', suffix '100' and offset 2 give 'P-102'. The suffix is parsed as an int, so
        // '007' gives 'P-7', and a non-numeric suffix throws NumberFormatException.
        String assetNum = null;
        if(!isNull("ASSETPREFIX"))
        {
            assetNum = getString("ASSETPREFIX");
        }
        if(!isNull("ASSETSUFFIX"))
        {
            int assetSuffix = Integer.parseInt(getString("ASSETSUFFIX")) + assetOffset;
            // Only the digit count of the computed suffix is compared with 12; the prefix is not
            // counted here.
            if(Long.toString(assetSuffix).length() > 12)
                throw new MXApplicationException("plusanewas","assetlengthoverflow");
            // The offset advances only when a suffix is present; with no suffix, every sub gets
            // the bare prefix.
            assetOffset++;
            if(assetNum != null)
                assetNum += assetSuffix;
            else
                assetNum = assetSuffix + "";				
        }
        // When both prefix and suffix are null, ASSETNUM is left as it is.
        if(assetNum != null)
            newMbo.setValue("ASSETNUM",assetNum);
        
        return assetOffset;
    }    
    
    /**
     * private void setCatId(MboRemote)
     * 
     * Set Catalog ID
     */
    private void setCatId(MboRemote newMbo) throws MXException, RemoteException
    {
		MboRemote revMbo;
	    // Unlike createSubAssets, there is no model fallback here: with no service revision, rev
	    // is 0.
	    PlusACMApplicabilityJudge PACJ = new PlusACMApplicabilityJudge(getUserInfo());
	    PlusASAServiceRemote pasaSer = (PlusASAServiceRemote)MXServer.getMXServer().lookup("PLUSASA");
	    int rev = 0;
	    revMbo = pasaSer.getRevision(getLong("buildid"),getUserInfo());
	    if (revMbo != null)
	        rev = ((Integer)revMbo.getInt("revision")).intValue();

        MboRemote buildMbo = newMbo.getMboSet("PLUSACMVBUILD").getMbo(0);
        // The default catalog entry for the sub's build item is tried first.
        SqlFormat sqlf = new SqlFormat("builditemid = :1 and isdefault = :2");
        sqlf.setLong(1,buildMbo.getLong("plusacmbuilditemid"));
        sqlf.setBoolean(2,true);
        MboRemote catMbo = newMbo.getMboSet("$PLUSACMXCAT","PLUSACMXCAT",sqlf.format()).getMbo(0);
        // Falls back when there is no default entry or it fails CheckHO for this revision,
        // configid and the sub's build; the first non-default entry that passes wins. If none
        // passes, the failed default is kept, or, with no default, the first non-default entry is
        // used.
        if (catMbo == null || (!PACJ.CheckHO(rev,getLong("configid"),newMbo.getLong("buildid"),catMbo.getLong("catid"))) )
        {
            SqlFormat otherCatFormat = new SqlFormat("builditemid = :1 and isdefault = :2");
            otherCatFormat.setLong(1,buildMbo.getLong("plusacmbuilditemid"));
            otherCatFormat.setBoolean(2,false);
            MboSetRemote otherCats = newMbo.getMboSet("$PLUSACMXCATOTHER","PLUSACMXCAT",otherCatFormat.format());
            if (catMbo == null)
                catMbo = otherCats.getMbo(0);
            MboSetEnumeration catEnum = new MboSetEnumeration(otherCats);
            while (catEnum.hasMoreElements())
            {
                MboRemote cat = catEnum.nextMbo();
                if ( PACJ.CheckHO(rev,getLong("configid"),newMbo.getLong("buildid"),cat.getLong("catid")))
                {
                    catMbo = cat;
                    break;
                }            
            }
            
        }
		// With no catalog entries at all, catid is left unchanged.
		if (catMbo != null)            
            newMbo.setValue("catid",catMbo.getLong("catid"));
    }
    
    /**
     * private int setNewSerialNum(MboRemote,int)
     * 
     * Set Serial number
     */
    private int setNewSerialNum (MboRemote newMbo,int serialOffset) throws MXException, RemoteException
    {
        String serialNum = null;
    
        if(!isNull("serialprefix"))
        {
            serialNum = getString("serialprefix");
        }
        if(!isNull("serialsuffix"))
        {
		    // Mirrors setNewAssetNum with the serial fields and a 15-digit limit; prefix 'SN',
		    // suffix '5000' and offset 1 give 'SN5001'.
		    int serialSuffix = Integer.parseInt(getString("serialsuffix")) + serialOffset;
	        if(Long.toString(serialSuffix).length() > 15)
	        {	
	            throw new MXApplicationException("plusanewas","assetlengthoverflow");
	        }
            serialOffset++;
            if(serialNum != null)
            {
                serialNum += serialSuffix;
            }
            else
            {
                serialNum = serialSuffix + "";
            }	
        }
        if(serialNum != null)
            newMbo.setValue("serialnum",serialNum);
        
        return serialOffset;
    }

    /**
     * private void setParent(MboRemote, MboSetRemote)
     * 
     * Set Parent of the Child.
     */
    private void setParent(MboRemote child, MboSetRemote parentSet) throws MXException, RemoteException
    {
        // A sub's parent is the first sub whose lcn is a prefix of the child's and whose indenture
        // is exactly one lower; a child with lcn 'A1B2' at indenture 4 takes the sub 'A1B' at
        // indenture 3.
        for(MboSetEnumeration parent = new MboSetEnumeration(parentSet);parent.hasMoreElements();)
        {
            MboRemote candidate = parent.nextMbo();
            if(child.getMboSet("PLUSACMVBUILD").getMbo(0).getString("lcn").startsWith(candidate.getMboSet("PLUSACMVBUILD").getMbo(0).getString("lcn")) && (child.getMboSet("PLUSACMVBUILD").getMbo(0).getInt("indenture") == (candidate.getMboSet("PLUSACMVBUILD").getMbo(0).getInt("indenture") + 1)))
            {
                child.setValue("parent",candidate.getString("assetnum"));
                break;	
                
            }
        }
        // If no sub matches, a child exactly one indenture below this record's own build gets this
        // record's assetnum; otherwise parent stays null.
        if (child.isNull("parent") && child.getMboSet("PLUSACMVBUILD").getMbo(0).getInt("indenture") == (getMboSet("PLUSACMVBUILD").getMbo(0).getInt("indenture") + 1))
        {
            child.setValue("parent",getString("assetnum"));
        }
    }
    
    /**
     * Returns true when this record's assetnum and siteid, or those of any sub, already exist in
     * ASSET, stopping at the first match.
     */
    public boolean existInAsset () throws MXException, RemoteException
    {
        StringBuffer sb = new StringBuffer();
        sb.append("assetnum = :1 and siteid = :2");
        SqlFormat sqlf = new SqlFormat(sb.toString());
        sqlf.setObject(1,"PLUSANEWASSET","assetnum",getString("assetnum"));
        sqlf.setObject(2,"PLUSANEWASSET","siteid",getString("siteid"));
        
        MboSetRemote asset = getMboSet("$ASSET","ASSET",sqlf.format());
        
        if (!asset.isEmpty())
            return true;
        else
        {
            MboSetRemote sub = getMboSet("PLUSANEWSUB");
            if (!sub.isEmpty())
            {
                for(int i = 0; i < sub.count(); i++)
                {				
                    MboRemote m = sub.getMbo(i);
                    // The same SqlFormat is reused by rebinding both parameters with the sub's
                    // values.
                    sqlf.setObject(1,"PLUSANEWASSET","assetnum",m.getString("assetnum"));
                    sqlf.setObject(2,"PLUSANEWASSET","siteid",m.getString("siteid"));
                    asset = m.getMboSet("$ASSET","ASSET",sqlf.format());
                    if (!asset.isEmpty())
                        return true;
                }
            }
        }
        return false;
    }  
    
    /**
     * Set once the first duplicate() call fills skipFieldCopy; until then the set is empty and
     * skipCopyField skips nothing.
     */
    private static volatile boolean isHashSetLoaded = false;
    
    /**
     * Field names left out when this record is copied; only STATUS is ever added, so a duplicate
     * does not take over the source's status.
     */
    private static HashSet<String> skipFieldCopy = new HashSet<String>();
    
    private static synchronized void loadSkipFieldCopyHashSet() throws MXException, RemoteException
    {
        skipFieldCopy.add("STATUS");
        isHashSetLoaded = true;
    }
    
    /**
     * Hook consulted during copy for each field; returns true for names in skipFieldCopy, matched
     * exactly against MboValueInfo's name.
     */
    protected boolean skipCopyField(MboValueInfo info) throws RemoteException, MXException
    {
        if (skipFieldCopy.contains(info.getName())) 
            return true;
        else 
            return false;
    }    
    
	/**
	 * Copies this record and its PLUSANEWASSETMETER rows; PLUSANEWSUB rows are not copied here.
	 */
	public MboRemote duplicate() throws MXException, RemoteException
	{
        if (!isHashSetLoaded)
            loadSkipFieldCopyHashSet();
    
	    PlusANewAssetRemote dupe = (PlusANewAssetRemote)copy();
		getMboSet("PLUSANEWASSETMETER").copy(dupe.getMboSet("PLUSANEWASSETMETER"));
		MboSetRemote meters = dupe.getMboSet("PLUSANEWASSETMETER");
        
        // Each copied meter is pointed at the duplicate's plusanewassetid so it does not stay
        // linked to the source record.
        for (int x = 0; x < meters.count(); x++)
        {
            MboRemote meter = meters.getMbo(x);
            meter.setValue("newassetid",dupe.getLong("plusanewassetid"));
        }
	    
		// assetnum, the set's key attribute, starts empty, and assetcreated is reset so the
		// duplicate can pass validateAssetCreation once it is ACTIVE.
		dupe.setValueNull("assetnum");
		dupe.setValue("assetcreated",false);
	    return dupe;
	}
	
	/**
	 * Calls the status handler's changeStatus with ACTIVE and DRAFT, the current date and the memo
	 * 'Duplicate'.
	 */
	public void setStatusOfDupe() throws MXException, RemoteException
	{
	    ((PlusANAStatusHandler)getStatusHandler()).changeStatus("ACTIVE","DRAFT",new Date(),"Duplicate");
	}
	
	public void canDelete() throws MXException, RemoteException
	{
	    super.canDelete();
	    // Records whose internal status is ACTIVE cannot be deleted; the comparison ignores case.
	    if (getTranslator().toInternalString(getStatusListName(),getString("status")).equalsIgnoreCase("ACTIVE"))
	        throw new MXApplicationException("plusanewas","cannotDeleteActive");
	}
	
    /**
     * After super.delete, the meter rows and sub rows with this newassetid are deleted with the
     * same access modifier.
     */
    public void delete(long accessModifier) throws MXException, RemoteException
    {
        super.delete(accessModifier);
        MboSetRemote metersMboSetRemote = getMboSet("$PLUSANASSETMETER", "PLUSANASSETMETER", "newassetid = :plusanewassetid");
        metersMboSetRemote.deleteAll(accessModifier);
        metersMboSetRemote = getMboSet("$PLUSANEWSUB", "PLUSANEWSUB", "newassetid = :plusanewassetid");
        metersMboSetRemote.deleteAll(accessModifier);
    }
    
}
