/*
 * Rejects a master PM value when the PM's asset has a plusacatid and another PM in the same org
 * and site already pairs that asset with this master PM. The asset number field runs the same
 * query, so the check fires when either field changes.
 */
package psdi.plusa.app.pm;

import java.rmi.RemoteException;

import psdi.app.pm.FldMasterPM;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldPMMasterPM extends FldMasterPM {

	public PlusAFldPMMasterPM(MboValue mbv) throws MXException {
		super(mbv);
	}

	public void validate() throws MXException, RemoteException {
		super.validate();
		MboValue mbv = getMboValue();
		Mbo mbo = mbv.getMbo();

		if (!mbv.isNull()) {
			if (!mbo.isNull("ASSET.plusacatid")) {
				MboRemote duplicatePM = mbo
						.getMboSet(
								"$DUPLICATE_PM",
								"PM",
								"assetnum = :assetnum and masterpm = :masterpm and pmnum != :pmnum and orgid = :orgid and siteid = :siteid")
						.getMbo(0);

				if (duplicatePM != null) {
					throw new MXApplicationException("plusapm",
							"duplicateAssetMasterPM");
				}
			}
		}
	}
}
