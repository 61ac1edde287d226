/*
 * Copies the asset's location into plusanplocation after the inherited location action, so the two
 * fields keep the same value.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetLocation;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 *	Field class for LOCATION.
 */
public class PlusAFldAssetLocation extends FldAssetLocation {

    public PlusAFldAssetLocation(MboValue iMbo) throws MXException {
        super(iMbo);
    }

    public void action() throws MXException, RemoteException {
        super.action();

        // We must make sure that the plusanplocation will be overwritable.
        MboValue lMV = getMboValue();
        // A null location nulls plusanplocation rather than copying a string, and both writes use
        // flags 11L.
        if (lMV.isNull()) {
            lMV.getMbo().setValueNull(
                "plusanplocation",
                11L
            );
        } else {
            lMV.getMbo().setValue(
                "plusanplocation",
                lMV.getString(),
                11L
            );
        }
    }
}
