/*
 * Dialog bean that takes selected work orders out of the work package the current work order
 * belongs to. initialize requires an asset and a top work order found through plusareferenceid and
 * siteid, raising an error otherwise, then prefills the dialog record. execute checks the
 * plusaremovewopkg_table selection and asks for confirmation in interactive sessions. On
 * confirmation it clears each selected work order's package reference, and its parent when that
 * parent is the package, before saving the rows and the app bean.
 */
package psdi.plusa.webclient.beans.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusARemoveWOPkgBean extends DataBean {
	protected MboRemote topWO = null;

	protected void initialize() throws MXException, RemoteException {
		super.initialize();
		MboRemote currentWO = this.app.getAppBean().getMbo();
		if (currentWO != null && !currentWO.isNull("assetnum")) {
			this.topWO = currentWO.getMboSet("$topWO", "WORKORDER", "wonum = :plusareferenceid and siteid = :siteid").getMbo(0);
			if (this.topWO == null) {
				throw new MXApplicationException("plusawo", "noTopWOPkg");
			} else {
				MboRemote inputMbo = this.getMbo();
				inputMbo.setValue("wonum", currentWO.getString("wonum"));
				inputMbo.setValue("siteid", currentWO.getString("siteid"));
				inputMbo.setValue("assetnum", currentWO.getString("assetnum"));
				inputMbo.setValue("wopkgnum", this.topWO.getString("wonum"));
			}
		} else {
			throw new MXApplicationException("plusawo", "noAssetForWOPkg");
		}
	}

	public synchronized int execute() throws MXException, RemoteException {
		if (this.app.getDataBean("plusaremovewopkg_table").getMboSet().isEmpty()) {
			throw new MXApplicationException("plusawo", "noLFEventForWOPkg");
		} else {
			if (this.topWO != null) {
				MboRemote parentMbo = this.app.getAppBean().getMbo();
				MboSetRemote wos = this.app.getDataBean("plusaremovewopkg_table").getMboSet();
				if (wos.getSelection().size() <= 0) {
					throw new MXApplicationException("plusawo", "emptySelWOPkg");
				}

				UserInfo ui = parentMbo.getUserInfo();
				// Non-interactive sessions skip the prompt and make no change to the selected work
				// orders.
				if (ui.isInteractive()) {
					// The stored answer for plusARemoveWOPkg decides the path: -1 throws the
					// yes/no/cancel prompt, 2 performs the removal, 4 raises the cancellation
					// error, and any other value makes no change.
					switch(MXApplicationYesNoCancelException.getUserInput("plusARemoveWOPkg", MXServer.getMXServer(), ui)) {
					case -1:
						throw new MXApplicationYesNoCancelException("plusARemoveWOPkg", "plusawo", "removeWOsFromPkg");
					case 2:
						this.removeWOsFromPkg(parentMbo, wos);
						break;
					case 4:
						throw new MXApplicationException("plusawo", "pkgWOsRemovalCancelled");
					}
				}
			}

			this.clientSession.showMessageBox(this.clientSession.getCurrentEvent(), "plusawo", "woRemovedFromPkg", (Object[])null);
			return 1;
		}
	}

	private void removeWOsFromPkg(MboRemote parentMbo, MboSetRemote wos) throws MXException, RemoteException {
		int woCount = 0;
		boolean currentWOSelected = false;

		for(MboRemote pWO = wos.moveFirst(); pWO != null; pWO = wos.moveNext()) {
			if (pWO.isSelected()) {
				++woCount;
				MboRemote wTWO = null;
				if (!pWO.getString("workorderid").equals(parentMbo.getString("workorderid"))) {
					// Each selected row reloads its work order through its own numbered
					// relationship, e.g. $workorder1.
					MboSetRemote WOSetOBJ = pWO.getMboSet("$workorder" + woCount, "WORKORDER", "workorderid = :workorderid");
					if (!WOSetOBJ.isEmpty()) {
						wTWO = WOSetOBJ.getMbo(0);
					}

					// The parent is cleared only when it equals the package number, e.g.
					// plusareferenceid WP100 and parent WP100; a work order under any other parent
					// keeps it.
					if (wTWO.getString("plusareferenceid").equals(wTWO.getString("parent"))) {
						wTWO.setValueNull("parent");
					}

					wTWO.setValueNull("plusareference");
					wTWO.setValueNull("plusareferenceid");
				} else {
					currentWOSelected = true;
				}
			}
		}

		if (currentWOSelected) {
			// The same rule applies to the current work order, changed on the app bean record and
			// saved through the app bean below.
			if (parentMbo.getString("plusareferenceid").equals(parentMbo.getString("parent"))) {
				parentMbo.setValueNull("parent");
			}

			parentMbo.setValueNull("plusareference");
			parentMbo.setValueNull("plusareferenceid");
		}

		wos.save();
		this.app.getAppBean().save();
	}
}
