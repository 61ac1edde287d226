package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Note: extend from valuelistvalue to allow LIST possibility
 * Implicitly set StatusDate when status changed
 */
public class PlusAFldStatus extends MboValueAdapter {
    public PlusAFldStatus(MboValue mbv) throws MXException {
        super(mbv);
    }
    /**
     * Implicitly set statusdate based on status entry
     */
    public void validate() throws MXException, RemoteException {
        // Every validation restamps statusdate with the server time, even when the status is set
        // again to the same value. Clearing status clears statusdate.
        super.validate();
		MboValue mbv = getMboValue();
		MboRemote mbo = mbv.getMbo();
		
		//Get DB nowdate
        Date now = MXServer.getMXServer().getDate();
		
        if (!mbv.isNull()) {
		    // NOVALIDATION skips the check in PlusAFldStatusDate that the date is not in the
		    // future.
		    mbo.setValue("statusdate", now, MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION);
		} else {
			mbo.setValueNull("statusdate", MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION);
		}
	}

}
