package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;

/**
 * Check that dateused lies within the dates of the selected trip
 * and re-evaluate the crew qualification
 */
public class PlusAFldDateUsed extends MboValueAdapter {
	
    public PlusAFldDateUsed(MboValue mbv) {
        super(mbv);
    }

    public void validate() throws MXException, RemoteException {
    	MboValue mbv = getMboValue();
    	PlusACrew crew = null;
    	Mbo mbo = mbv.getMbo();
    	// The trip is matched on the record's tripnum, logid, assetnum and siteid. If no trip
    	// matches, the date checks are skipped.
    	MboSetRemote mbos = mbo.getMboSet("$trips", "PLUSALOGENTRY", "tripnum=:tripnum and logid=:logid and assetnum=:assetnum and siteid=:siteid");
    	if (!mbos.isEmpty()) {
    		MboRemote trip = mbos.getMbo(0);
    		/*
    		 * trip entry dates are getting set with hr/min/sec for current time etc..
    		 * so, readjust to simply date..
    		 */
    		
        	Date sd = MXFormat.getDateOnly(trip.getDate("startdatetime"));
        	// The start is cut to its date, so any time on the start day passes. For example, with
        	// a start of 5 May 14:00, a dateused of 5 May 09:00 is accepted.
        	if (mbv.getDate().before(sd)) { 
           		throw new MXApplicationException("plusalogs", "dateUsedBeforeStart");
        	}
    		// A trip with no end date has no upper bound.
    		if (!trip.isNull("enddatetime")) {
    			Date ed = MXFormat.getDateOnly(trip.getDate("enddatetime"));
    			if (MXFormat.getDateOnly(mbv.getDate()).after(ed)) {
    				throw new MXApplicationException("plusalogs", "dateUsedAfterEnd");
    			}
    		}
    	}
    	
		// The qualified flag is recomputed only after the date checks pass.
		if (mbo instanceof PlusACrew) {
			//Auto-derived qualified flag
			crew = (PlusACrew) mbo;
			crew.validateQual();
		}
	}
	
}
