/*
 * Trip number field shared by crew records and PlusACM records, validated against log entries by
 * tripnum. getList limits choices to entries of the same log, asset and site. For PlusACM records
 * it takes logid and assetnum from the owner; for crew records it takes them from the record
 * itself. validate rejects a value not found among the owner's PLUSALOGENTRY rows. action then
 * copies trip data. For crew, the trip's start date goes into dateused and, when count is empty,
 * its duration goes into duration. For PlusACM, the trip's start date goes into reportdate.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.plusa.app.ticket.PlusACM;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Implement Tripnum field for trip selection
 */
public class PlusAFldTripnum extends MAXTableDomain {
	
    public PlusAFldTripnum(MboValue mbv) {
        super(mbv);
        setRelationship("PLUSALOGENTRY","tripnum = :" +mbv.getAttributeName());
        this.setLookupKeyMapInOrder(new String [] { mbv.getAttributeName() }, new String [] { "tripnum" } );
    }
    
    public MboSetRemote getList() throws MXException, RemoteException {
    	Mbo mbo = getMboValue().getMbo();
    	if (mbo instanceof PlusACM) {
    		MboRemote crew = mbo.getOwner();
    		if (crew != null) {
    			// logid and assetnum come from the owner as typed values, while siteid binds from
    			// the record itself; without an owner, the list criteria are left as they were.
    			SqlFormat sqf = new SqlFormat(mbo, "logid = :1 and assetnum = :2 and siteid = :siteid");
    			sqf.setObject(1, "PLUSALOGENTRY", "LOGID", crew.getString("logid"));
    			sqf.setObject(2, "PLUSALOGENTRY", "ASSETNUM", crew.getString("assetnum"));
    			setListCriteria(sqf.format());
    		}
    	}
    	else if (mbo instanceof PlusACrew) {
    		setListCriteria("logid = :logid and assetnum = :assetnum and siteid = :siteid");
    	}
    	return super.getList();
    }

	/**
	 * Note: this is used for on-task record to ensure 
	 * tripnum is real for crew..
	 */
    public void validate() throws MXException, RemoteException {
    	MboValue mbv = getMboValue();
    	String tid = mbv.getString();
    	// The search runs over the owner's entries, so a record without an owner, or with an empty
    	// trip number, passes this check.
    	MboRemote mbo = mbv.getMbo().getOwner();
    	if (mbo != null && !mbv.isNull()) {
    		MboSetRemote mboset = mbo.getMboSet("PLUSALOGENTRY");
    		MboRemote entry = null;
    		boolean found = false;
    		// The loop walks every entry until getMbo returns null; one exact, case-sensitive
    		// match is enough.
    		for (int i = 0; ((entry = mboset.getMbo(i)) != null); i++) {
    			if (entry.getString("tripnum").equals(tid))
    				found = true;
    		}
    		if (!found)
    			throw new MXApplicationException("plusalogs", "invalidTripnum");
    	}
	}
    
    public void action() throws MXException, RemoteException {
    	super.action();
    	Mbo mbo = getMboValue().getMbo();

    	//Fill out date used information if selects crew tripnum
    	if (mbo instanceof PlusACrew) {
    		if (!getMboValue().isNull()) {
    			MboSetRemote mboset = mbo.getOwner().getMboSet("PLUSALOGENTRY");
    			MboRemote entry = null;
    			MboSetEnumeration mse = new MboSetEnumeration(mboset);
    			String tid = getMboValue().getString();
    			while(mse.hasMoreElements()) {
    				entry = mse.nextMbo();
    				if (entry.getString("tripnum").equals(tid)) 
    					break;
    				// Resetting entry here leaves it null when the loop ends without a match, so
    				// nothing is copied.
    				entry = null;
    			}
    			if (entry != null) {
    				//Adjust the date used field for crew
    				getMboValue("dateused").setValue(entry.getDate("startdatetime"), MboConstants.NOACCESSCHECK);

    				// Duration is copied only when count is empty, keeping the two fields
    				// exclusive as the crew rules expect.
    				if (getMboValue("count").isNull()) {
    					getMboValue("duration").setValue(entry.getDouble("duration"), MboConstants.NOACCESSCHECK);
    				}
    			}
    		}
    	}
    	
    	if (mbo instanceof PlusACM) {
    		//CM needs a reportdate from the selected trip
    		if (!getMboValue().isNull()) {
    			// The query matches on the owner's logid, assetnum and siteid plus this record's
    			// plusatripnum; when no entry matches, reportdate is left unchanged.
    			MboRemote parent = getMboValue().getMbo().getOwner();
    			SqlFormat sqf = new SqlFormat(mbo, "logid=:1 and assetnum=:2 and siteid=:3 and tripnum=:4");
    			sqf.setObject(1, "PLUSALOGENTRY", "LOGID", parent.getString("logid"));
    			sqf.setObject(2, "PLUSALOGENTRY", "ASSETNUM", parent.getString("assetnum"));
    			sqf.setObject(3, "PLUSALOGENTRY", "SITEID", parent.getString("siteid"));
    			sqf.setObject(4, "PLUSALOGENTRY", "TRIPNUM", mbo.getString("plusatripnum"));
    			MboSetRemote mboset = mbo.getMboSet("$trip", "PLUSALOGENTRY", sqf.format());
    			if (!mboset.isEmpty()) {
    				getMboValue("reportdate").setValue(mboset.getMbo(0).getDate("startdatetime"), MboConstants.NOACCESSCHECK);
    			}
    		}
    	}
    }
}
