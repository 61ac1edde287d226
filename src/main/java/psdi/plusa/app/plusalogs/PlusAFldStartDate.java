/*
 * Field hook on a start date that, after each change, has the owning log entry recompute its
 * duration; the record must be a PlusALogEntry or the cast fails.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Recalculate duration if StartDateTime changes
 */
public class PlusAFldStartDate extends MboValueAdapter {
    public PlusAFldStartDate(MboValue mbv) {
        super(mbv);
    }
    
   public void action() throws MXException, RemoteException {
	   ((PlusALogEntry)getMboValue().getMbo()).calculateDuration();
   }
}
