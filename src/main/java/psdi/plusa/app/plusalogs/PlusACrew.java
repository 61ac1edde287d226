/*
 * Crew record held under a log owner that tracks whether a person was qualified on the day used.
 * add copies logid and assetnum from the owner without access or validation checks. init makes
 * count read-only when duration has a value, and makes duration read-only when count has one.
 * validateQual first resets qualified to false. Then, only when person, certification and dateused
 * are all set, it takes the newest LABORQUALSTATUS row for that person, qualification and orgid
 * dated before the day after dateused, and sets qualified true when that row's status is active in
 * any letter case.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;
import java.util.Calendar;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusACrew extends Mbo implements PlusACrewRemote {
	
    public PlusACrew (MboSet ms)
        throws RemoteException
    {
        super(ms);
    }
	/**
	 * Initialize the MBO
	 */
	public void init() throws MXException {
		super.init();
		try {
			if (isNull("count") && isNull("duration")) {
				//do nothing
			} else {
				// If both fields hold values, both become read-only; if both are null, the branch
				// is skipped and neither flag is touched.
				setFieldFlag("count", MboConstants.READONLY, !isNull("duration"));
				setFieldFlag("duration", MboConstants.READONLY, !isNull("count"));
			}
		} catch (RemoteException e) {
			throw new MXApplicationException("system", "remoteexception");
		}
	}
    /**
     *  Derive the LOGID and ASSETNUM
     */
    
    public void add() throws MXException, RemoteException {
    	MboRemote mbo = getOwner();
    	setValue("logid", mbo.getString("logid"), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION);
    	setValue("assetnum", mbo.getString("assetnum"), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION);
    }
	
	/**
	 * Validate the person's qualification
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void validateQual ()
		throws MXException, RemoteException {
		//Auto-derived qualified flag to false
		setValue("qualified", false, MboConstants.NOACCESSCHECK);
		if (!isNull("person") &&
			!isNull("certification") &&
			!isNull("dateused")) {
			MboRemote status = null;
			
			//Note: check LABORQUALSTATUS for person's latest status
			// up to and including the day of dateused
			// (statusdate < dateused + 1 day)
			SqlFormat sqf = new SqlFormat(this, "laborcode = :person and qualificationid = :certification and orgid = :orgid and statusdate < :1");
			Calendar cal = Calendar.getInstance();
			cal.setTime(getDate("dateused"));
			cal.add(Calendar.DATE, 1);
			sqf.setTimestamp(1, cal.getTime());
			MboSetRemote mboset = getMboSet("$laborQualStatus", "LABORQUALSTATUS", sqf.format());
			// Sorting newest first makes row 0 the latest status in range; with no rows, status
			// stays null and qualified stays false.
			mboset.setOrderBy("statusdate desc");
			if (!mboset.isEmpty()) {
				status = mboset.getMbo(0);
			}
			if (status != null && (status.getString("status").equalsIgnoreCase("active"))) {
				setValue("qualified", true, MboConstants.NOACCESSCHECK);
			}
		}
	}
}
