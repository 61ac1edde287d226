/*
 * Actual-material bean whose plusainsre1 handler returns 2, letting the event continue, only when
 * the selected material line has a rotating asset carrying a plusacatid; otherwise it raises
 * noMaterialForWO or noCMAssetForMat.
 */
package psdi.plusa.webclient.beans.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.workorder.ActualMaterialBean;

public class PlusAActualMaterialBean extends ActualMaterialBean {
	public int plusainsre1() throws MXException, RemoteException {
		if (this.getMbo() == null) {
			throw new MXApplicationException("plusawo", "noMaterialForWO");
		} else {
			MboSetRemote assetMboSet = this.getMbo().getMboSet("ROTATINGASSET");
			if (assetMboSet.isEmpty()) {
				throw new MXApplicationException("plusawo", "noCMAssetForMat");
			} else {
				// Only the first rotating asset in the relationship is checked.
				MboRemote asset = assetMboSet.getMbo(0);
				if (asset.isNull("plusacatid")) {
					throw new MXApplicationException("plusawo", "noCMAssetForMat");
				} else {
					return 2;
				}
			}
		}
	}
}
