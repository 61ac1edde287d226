/*
 * Status-change bean for deferral records. It selects the parent bean's current record before
 * running the inherited status change, then notifies and resets the plusadef_table bean so the
 * table re-reads its rows.
 */
package psdi.plusa.webclient.beans.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;
import psdi.webclient.beans.common.ChangeStatusBean;
import psdi.webclient.system.beans.DataBean;

public class PlusADeferralChangeStatusBean extends ChangeStatusBean {
	public int execute() throws MXException, RemoteException {
		MboRemote plusaDefKey = this.parent.getMbo();
		plusaDefKey.select();
		super.execute();
		DataBean defChangeStatusTable = this.app.getDataBean("plusadef_table");
		defChangeStatusTable.fireDataChangedEvent();
		defChangeStatusTable.reset();
		return 1;
	}
}
