/*
 * Shows the registration inherited down the parent chain and writes edits back to plusareg.
 * initValue walks up from the asset until it finds one with plusareg. action copies the value, or
 * null, into plusareg with flags 2L.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 *	Field class for PLUSANPREG.
 */
public class PlusAFldAssetNPReg extends MboValueAdapter {

    public PlusAFldAssetNPReg(MboValue iMbo) {
        super(iMbo);
    }

    public void initValue() throws MXException, RemoteException {
        super.initValue();
        // We must seek out the parent with a registration...
        MboValue lMV = getMboValue();
        MboRemote lAsset = lMV.getMbo();
        // make sure to find first REG
        while (!lAsset.isNull("parent") && lAsset.isNull("plusareg")) {
            lAsset = lAsset.getMboSet("PARENT").getMbo(0);
        }
        // If no asset in the chain has a registration, the field keeps the value the inherited
        // initValue gave it.
        if (!lAsset.isNull("plusareg")) {
            lMV.setValue(lAsset.getString("plusareg"), 11L);
        }
    }

    public void action() throws MXException, RemoteException {
        super.action();

        MboValue lNReg = getMboValue();
        // Unlike the location field, the write-back here comes after the inherited action and uses
        // flags 2L rather than 11L.
        if (lNReg.isNull()) {
            lNReg.getMbo().setValueNull(
                "plusareg",
                2L
            );
        } else {
            lNReg.getMbo().setValue(
                "plusareg",
                lNReg.getString(),
                2L
            );
        }
    }
}
