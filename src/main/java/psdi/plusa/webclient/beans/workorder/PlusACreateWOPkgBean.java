/*
 * Dialog bean that builds a new work package around the current work order. initialize refuses a
 * work order that is already in a WRKPKG package or has no asset. Otherwise it adds an empty top
 * work order through a never-matching 1=2 relationship and prefills the dialog record. When
 * createwopkg is checked, execute fills in the top work order from the dialog, approves and saves
 * it, then links each selected row of the plusawopkg_table bean to it. The current work order is
 * updated through the app bean record.
 */
package psdi.plusa.webclient.beans.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMboRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusACreateWOPkgBean extends DataBean {
	protected MboRemote topWO = null;

	protected void initialize() throws MXException, RemoteException {
		super.initialize();
		MboRemote currentWO = this.app.getAppBean().getMbo();
		// A reference id alone is not enough to refuse; its reference type must also be WRKPKG.
		if (currentWO != null && !currentWO.isNull("plusareferenceid") && currentWO.getString("plusareference").equals("WRKPKG")) {
			throw new MXApplicationException("plusawo", "woAlreadyHasPkg");
		} else if (currentWO != null && !currentWO.isNull("assetnum")) {
			// The 1=2 clause keeps the relationship empty, so add() yields one new work order
			// whose wonum at that point seeds wopkgnum.
			this.topWO = this.getMbo().getMboSet("$topWO", "WORKORDER", "1=2").add();
			MboRemote inputMbo = this.getMbo();
			inputMbo.setValue("wonum", currentWO.getString("wonum"));
			inputMbo.setValue("siteid", currentWO.getString("siteid"));
			inputMbo.setValue("assetnum", currentWO.getString("assetnum"));
			inputMbo.setValue("wopkgnum", this.topWO.getString("wonum"));
		} else {
			throw new MXApplicationException("plusawo", "noAssetForWOPkg");
		}
	}

	public int doRefresh() throws MXException, RemoteException {
		DataBean table = this.app.getDataBean("plusawopkg_table");
		table.reloadTable();
		return 1;
	}

	public synchronized int execute() throws MXException, RemoteException {
		if (this.getMbo().getBoolean("createwopkg")) {
			if (this.app.getDataBean("plusawopkg_table").getMboSet().isEmpty()) {
				throw new MXApplicationException("plusawo", "noLFEventForWOPkg");
			}

			if (this.topWO != null) {
				MboRemote parentMbo = this.app.getAppBean().getMbo();
				MboSetRemote wos = this.app.getDataBean("plusawopkg_table").getMboSet();
				// The dialog's wopkgnum, possibly edited by the user, becomes the top work order's
				// wonum, and the top work order then refers to itself through plusareferenceid.
				this.topWO.setValue("wonum", this.getMbo().getString("wopkgnum"));
				this.topWO.setValue("description", this.getMbo().getString("wopkgdesc"));
				this.topWO.setValue("plusareference", "WRKPKG");
				this.topWO.setValue("plusareferenceid", this.topWO.getString("wonum"));
				((StatefulMboRemote)this.topWO).changeMaxStatus("APPR", MXServer.getMXServer().getDate(), null, 2L);
				if (wos.getSelection().size() <= 0) {
					throw new MXApplicationException("plusawo", "emptySelWOPkg");
				}

				// The top work order is saved before the loop, so it is stored before any child is
				// pointed at its wonum.
				this.topWO.getThisMboSet().save();
				int num = 0;
				boolean currentWOSelected = false;

				for(MboRemote pWO = wos.moveFirst(); pWO != null; pWO = wos.moveNext()) {
					if (pWO.isSelected()) {
						++num;
						MboRemote wTWO = null;
						if (!pWO.getString("workorderid").equals(parentMbo.getString("workorderid"))) {
							// SqlFormat binds :workorderid from the row, so the relationship on
							// the top work order carries that row's literal id.
							SqlFormat sqf = new SqlFormat(pWO, "workorderid = :workorderid");
							MboSetRemote WOSetOBJ = this.topWO.getMboSet("$workorder" + num, "WORKORDER", sqf.format());
							if (!WOSetOBJ.isEmpty()) {
								wTWO = WOSetOBJ.getMbo(0);
							}

							if (wTWO.isNull("parent")) {
								wTWO.setValue("parent", this.topWO.getString("wonum"));
							}

							wTWO.setValue("plusareference", "WRKPKG");
							wTWO.setValue("plusareferenceid", this.topWO.getString("wonum"));
							wTWO.setValue("status", MXServer.getMXServer().getDataDictionary().getTranslator().toExternalDefaultValue("WOSTATUS", "APPR", wTWO), 11L);
							// Each related work order is saved in its own set as soon as it is
							// updated.
							WOSetOBJ.save();
						} else {
							currentWOSelected = true;
						}
					}
				}

				// The current work order gets the same package fields on the app bean record,
				// which is saved through the app bean below.
				if (currentWOSelected) {
					if (parentMbo.isNull("parent")) {
						parentMbo.setValue("parent", this.topWO.getString("wonum"));
					}

					parentMbo.setValue("plusareference", "WRKPKG");
					parentMbo.setValue("plusareferenceid", this.topWO.getString("wonum"));
					parentMbo.setValue("status", MXServer.getMXServer().getDataDictionary().getTranslator().toExternalDefaultValue("WOSTATUS", "APPR", parentMbo), 11L);
				}

				wos.save();
				this.app.getAppBean().save();
			}

			this.clientSession.showMessageBox(this.clientSession.getCurrentEvent(), "plusawo", "woPkgCreated", (Object[])null);
			return 1;
		} else {
			// With createwopkg unchecked, the method returns without creating anything.
			return 1;
		}
	}
}
