/*
 * Status-change dialog bean that refuses to open when the owning record has a workorderid, raising
 * the plusatr trAssetStatus error during initialization.
 */
package psdi.plusa.webclient.beans.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusATRAssetChangeStatusBean extends DataBean {
	@Override
	protected void initialize() throws MXException, RemoteException {
		super.initialize();
		MboRemote mbo = this.getMboSet().getOwner();
		if (!mbo.isNull("workorderid")) {
			throw new MXApplicationException("plusatr", "trAssetStatus");
		}
	}
}
