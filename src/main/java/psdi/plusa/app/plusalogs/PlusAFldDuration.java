package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Handle if person type is a count or a duration
 */
public class PlusAFldDuration extends MboValueAdapter {
    public PlusAFldDuration(MboValue mbv) {
        super(mbv);
    }
    
   /**
    * Only allow count or duration,  no both
    */
   public void action() throws MXException, RemoteException {
	   super.action();
	   // Clearing duration unlocks count and any value locks it. PlusACrew.init applies the same
	   // locks when the record is loaded.
	   if (getMboValue().isNull()) {
		   getMboValue("count").setFlag(MboConstants.READONLY, false);
	   } else {
		   getMboValue("count").setFlag(MboConstants.READONLY, true);
	   }
   }
}
