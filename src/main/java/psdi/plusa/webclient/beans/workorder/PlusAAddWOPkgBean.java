/*
 * Dialog bean that adds work orders to the existing work package referenced by the current work
 * order. initialize looks up the package's top work order through plusareferenceid and siteid,
 * keeps it in topWO and prefills the dialog record. execute walks the selected rows of the
 * plusaaddwopkg_table bean, points each one at the package and sets it to the approved status. It
 * then saves the rows and the app bean. The current work order is updated separately when it is
 * among the selections.
 */
package psdi.plusa.webclient.beans.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusAAddWOPkgBean extends DataBean {
	/**
	 * Top work order of the package, set by initialize; stays null when the current record has no
	 * asset or no matching package.
	 */
	protected MboRemote topWO = null;

	protected void initialize() throws MXException, RemoteException {
		super.initialize();
		MboRemote currentWO = this.app.getAppBean().getMbo();
		if (currentWO != null) {
			if (!currentWO.isNull("assetnum")) {
				// The relationship is bound to the current work order, so :plusareferenceid and
				// :siteid find the package's top work order by its wonum within the same site.
				this.topWO = currentWO.getMboSet("$topWO", "WORKORDER", "wonum = :plusareferenceid and siteid = :siteid").getMbo(0);
				if (this.topWO != null) {
					MboRemote inputMbo = this.getMbo();
					inputMbo.setValue("wonum", currentWO.getString("wonum"));
					inputMbo.setValue("siteid", currentWO.getString("siteid"));
					inputMbo.setValue("assetnum", currentWO.getString("assetnum"));
					inputMbo.setValue("wopkgnum", this.topWO.getString("wonum"));
					inputMbo.setValue("wopkgdesc", this.topWO.getString("description"));
				}
			}

		}
	}

	public int doRefresh() throws MXException, RemoteException {
		DataBean table = this.app.getDataBean("plusaaddwopkg_table");
		table.reloadTable();
		return 1;
	}

	public synchronized int execute() throws MXException, RemoteException {
		if (this.app.getDataBean("plusaaddwopkg_table").getMboSet().isEmpty()) {
			throw new MXApplicationException("plusawo", "noLFEventForWOPkg");
		} else {
			if (this.topWO != null) {
				MboRemote parentMbo = this.app.getAppBean().getMbo();
				MboSetRemote wos = this.app.getDataBean("plusaaddwopkg_table").getMboSet();
				// Rejects an empty selection before any row is changed.
				if (wos.getSelection().size() <= 0) {
					throw new MXApplicationException("plusawo", "emptySelWOPkg");
				}

				int woCount = 0;
				int currentWOSelected = 0;

				for(MboRemote pWO = wos.moveFirst(); pWO != null; pWO = wos.moveNext()) {
					if (pWO.isSelected()) {
						++woCount;
						MboRemote wTWO = null;
						// The current work order is not reloaded here; it is handled after the
						// loop through parentMbo, so the changes land on the record held by the
						// app bean.
						if (!pWO.getString("workorderid").equals(parentMbo.getString("workorderid"))) {
							// The woCount suffix gives each selected row its own relationship
							// name, e.g. $workorder1 and then $workorder2.
							MboSetRemote WOSetOBJ = pWO.getMboSet("$workorder" + woCount, "WORKORDER", "workorderid = :workorderid");
							if (!WOSetOBJ.isEmpty()) {
								wTWO = WOSetOBJ.getMbo(0);
							}

							// An existing parent is left as is; only a work order without a parent
							// is placed under the package's top work order.
							if (wTWO.isNull("parent")) {
								wTWO.setValue("parent", this.topWO.getString("wonum"), 9L);
							}

							wTWO.setValue("plusareference", "WRKPKG");
							wTWO.setValue("plusareferenceid", this.topWO.getString("wonum"));
							// Status becomes the external value that the WOSTATUS domain maps to
							// the internal APPR value for this record.
							wTWO.setValue("status", MXServer.getMXServer().getDataDictionary().getTranslator().toExternalDefaultValue("WOSTATUS", "APPR", wTWO), 11L);
						} else {
							currentWOSelected = 1;
						}
					}
				}

				if (currentWOSelected != 0) {
					if (parentMbo.isNull("parent")) {
						parentMbo.setValue("parent", this.topWO.getString("wonum"));
					}

					parentMbo.setValue("plusareference", "WRKPKG");
					parentMbo.setValue("plusareferenceid", this.topWO.getString("wonum"));
					parentMbo.setValue("status", MXServer.getMXServer().getDataDictionary().getTranslator().toExternalDefaultValue("WOSTATUS", "APPR", parentMbo), 11L);
				}

				// The row set is saved first, then the app bean, so both the packaged rows and the
				// current work order are persisted.
				wos.save();
				this.app.getAppBean().save();
			}

			this.clientSession.showMessageBox(this.clientSession.getCurrentEvent(), "plusawo", "woAddedToPkg", (Object[])null);
			return 1;
		}
	}
}
