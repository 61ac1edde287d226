/*
 * Status date check: a non-null value later than the current server date raises
 * statusDateExceedSysDate, so past dates and the present moment pass, and null skips the check.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldStatusDate extends MboValueAdapter {
	public PlusAFldStatusDate(MboValue mbv) throws MXException {
		super(mbv);
	}
	/**
	 * Provide a date set check to ensure it is not after the server date
	 */
    public void validate() throws MXException, RemoteException {
        super.validate();
        MboValue mbv = getMboValue();
        if (!mbv.isNull()) {
        	// The server clock sets the limit, so it does not depend on the client's own clock.
        	Date now = MXServer.getMXServer().getDate();
        	if (mbv.getDate().after(now))
        		throw new MXApplicationException("plusalogs", "statusDateExceedSysDate");
        }
    }
	
}
