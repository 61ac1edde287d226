/*
 * Deferral data bean that notifies the parent bean and resets the parent's set after the standard
 * execute, and fires a structure-changed event after the standard save so the bound view is
 * rebuilt.
 */
package psdi.plusa.webclient.beans.workorder;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusADeferralDataBean extends DataBean {
	public synchronized int execute() throws MXException, RemoteException {
		super.execute();
		this.parent.fireDataChangedEvent();
		this.parent.getMboSet().reset();
		return 1;
	}

	public synchronized void save() throws MXException {
		super.save();
		this.fireStructureChangedEvent();
	}
}
