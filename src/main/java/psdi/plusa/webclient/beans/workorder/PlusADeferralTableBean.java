/*
 * Deferral table bean whose handlers stop work on a parent record that still has unsaved changes.
 */
package psdi.plusa.webclient.beans.workorder;

import java.rmi.RemoteException;

import psdi.mbo.StatefulMboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusADeferralTableBean extends DataBean {
	/**
	 * Returns 1 and shows the UnsavedNoUsage message when the parent has pending changes, and
	 * returns 2 when it has none, so callers can stop or continue.
	 */
	public int needssave() throws MXException, RemoteException {
		boolean needsSave = true;
		if (!this.parent.getMbo().toBeSaved()) {
			needsSave = false;
		} else {
			this.clientSession.showMessageBox(this.clientSession.getCurrentEvent(), "workorder", "UnsavedNoUsage", (Object[])null);
		}

		return needsSave ? 1 : 2;
	}

	public int plusadefstatus() throws MXException, RemoteException {
		// A pending save stops the status action. Otherwise the row clicked in the current event
		// must have at least one allowed status, and returning 2 lets the event carry on.
		if (this.needssave() == 1) {
			return 1;
		} else {
			StatefulMboRemote mbo = (StatefulMboRemote)this.getMbo(this.clientSession.getCurrentEvent().getRow());
			if (mbo != null && mbo.getValidStatusList().getMbo(0) == null) {
				throw new MXApplicationException("system", "StatusChangeNotAllowed");
			} else {
				return 2;
			}
		}
	}
}
