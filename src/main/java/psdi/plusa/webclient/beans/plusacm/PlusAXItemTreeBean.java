/*
 * After a node is selected, moves the tree's Mbo set cursor to the record with the node's unique
 * ID, or to the first record when none is current.
 */
package psdi.plusa.webclient.beans.plusacm;

import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.text.ParseException;

import psdi.mbo.MboRemote;
import psdi.plusa.webclient.beans.common.PlusATreeControlBean;
import psdi.util.MXException;
import psdi.webclient.system.controller.WebClientEvent;
import psdi.webclient.system.runtime.WebClientRuntime;

public class PlusAXItemTreeBean extends PlusATreeControlBean {

	@Override
	public int selectnode() throws MXException, RemoteException {
		int retcode = super.selectnode();
		WebClientEvent event = clientSession.getCurrentEvent();
		String sid = event.getValueString();
		if (!WebClientRuntime.isNull(sid)) {
		      // A failed parse leaves id at 0, so the scan below runs to the end unless a record
		      // has unique ID 0.
		      long id = 0L;		      
		      try {
		        id = NumberFormat.getInstance().parse(uniqueidvalue).longValue();
		      } 
		      catch (ParseException e) {
		      }
		      // move the set's cursor to the record of the selected node
		      for (MboRemote xitem = mboSetRemote.moveFirst(); xitem != null && (xitem.getUniqueIDValue() != id); xitem = mboSetRemote.moveNext());
		}
		// An unmatched scan ends with no current record.
		if (mboSetRemote.getMbo() == null) {
			mboSetRemote.moveFirst();
		}
		return retcode;
	}
}
