/*
 * Checks a serial number against the serial format of the asset's catalog row, using the same
 * PlusACMSerial.validateSerial test that the catalog item field applies.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plusa.util.PlusACMSerial;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 *	Field class for SERIALNUM.
 */
public class PlusAFldAssetSerialNum extends MboValueAdapter {

    public PlusAFldAssetSerialNum(MboValue iMbo) {
        super(iMbo);
    }

    public void validate() throws MXException, RemoteException {
        super.validate();
        MboValue lMV = getMboValue();
        // A null serial, and any asset without a catalog id, skip the check, so serials are
        // free-form for assets outside the catalog.
        if (lMV.isNull()) {
            return;
        }
        Mbo lAsset = lMV.getMbo();
        // Need a cat that will help us out.
        if (lAsset.isNull("plusacatid")) {
            return;
        }

        MboSetRemote lRptSet = lAsset.getMboSet("PLUSACACAT");
        MboRemote lRpt = lRptSet.getMbo(0);
        if (!PlusACMSerial.validateSerial(
                   lRpt,
                   lMV.getString())) {
            // The message carries the catalog row's serialformat, so the expected pattern is shown
            // with the error.
            throw new MXApplicationException("plusaasset", "invalidSerialNum", new Object[] { lRpt.getString("serialformat") });
        }
    }
}
