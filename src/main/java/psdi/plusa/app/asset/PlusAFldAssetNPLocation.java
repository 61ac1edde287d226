/*
 * Shows and edits the asset's location through plusanplocation. initValue takes the location of
 * the nearest asset up the parent chain that has one. action writes the entered value back to
 * location, then runs the inherited location action.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetLocation;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 *	Field class for PLUSANPLOCATION.
 */
public class PlusAFldAssetNPLocation extends FldAssetLocation {

    public PlusAFldAssetNPLocation(MboValue iMbo) throws MXException {
        super(iMbo);
    }

    public void initValue() throws MXException, RemoteException {
        super.initValue();
        // We must seek out the parent with location...
        MboValue lMV = getMboValue();
        Mbo lAsset = lMV.getMbo();
        MboRemote lAssetWithLocation = lAsset;
        // The walk starts with the asset itself; e.g. an asset with no location of its own under a
        // located parent shows the parent's location.
        while (!lAssetWithLocation.isNull("parent") && lAssetWithLocation.isNull("location")) {
            lAssetWithLocation = lAssetWithLocation.getMboSet("PARENT").getMbo(0);
        }
        // If no asset in the chain has a location, the field keeps the value the inherited
        // initValue gave it.
        if (!lAssetWithLocation.isNull("location")) {
            lMV.setValue(lAssetWithLocation.getString("location"), 11L);
        }
    }

    public void action() throws MXException, RemoteException {
        MboValue lMV = getMboValue();
        // A null value nulls location rather than copying a string; both writes use flags 11L.
        if (lMV.isNull()) {
            lMV.getMbo().setValueNull(
                "location",
                11L
            );
        } else {
            lMV.getMbo().setValue(
                "location",
                lMV.getString(),
                11L
            );
        }
        // The inherited action runs last, after location already holds the new value.
        super.action();
    }
}
