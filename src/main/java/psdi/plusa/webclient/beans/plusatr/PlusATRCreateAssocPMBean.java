/*
 * Dialog bean that lists assets for creating associated preventive maintenance records from the
 * current PlusATR record. getMboSetRemote prunes the set to assets the current app record accepts
 * and pins the set's where clause to their uids. execute hands the listed set to
 * createAssociatedPMs and then saves the parent bean.
 */
package psdi.plusa.webclient.beans.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.app.plusatr.PlusATRRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusATRCreateAssocPMBean extends DataBean {
	@Override
	public synchronized int execute() throws MXException, RemoteException {
		MboSetRemote preventiveMaintenances = this.getMboSet();
		PlusATRRemote trMbo = (PlusATRRemote)this.parent.getMbo();
		trMbo.createAssociatedPMs(preventiveMaintenances);
		this.parent.save();
		return 1;
	}

	@Override
	protected MboSetRemote getMboSetRemote() throws MXException, RemoteException {
		MboSetRemote assetSet = super.getMboSetRemote();
		PlusATRRemote currentMbo = (PlusATRRemote)this.app.getAppBean().getMbo();
		int counter = 0;
		StringBuffer setString = new StringBuffer("(");

		// Drop invalid assets and collect the uids of the remaining ones
		for(MboRemote mbo = assetSet.getMbo(counter); mbo != null; mbo = assetSet.getMbo(counter)) {
			if (!currentMbo.assetValid(mbo)) {
				assetSet.remove(mbo);
			} else {
				setString.append(mbo.getLong("assetuid") + ",");
				++counter;
			}
		}

		if (assetSet.isEmpty()) {
			// With no valid asset left, the always-false 1=2 clause makes the set return no rows.
			assetSet.setRelationship("1=2");
		} else {
			// Drops the trailing comma, e.g. "(12,15," becomes "(12,15)" for the in clause.
			setString.deleteCharAt(setString.length() - 1);
			setString.append(")");
			assetSet.setRelationship("assetuid in " + setString.toString());
		}

		assetSet.reset();
		return assetSet;
	}
}
