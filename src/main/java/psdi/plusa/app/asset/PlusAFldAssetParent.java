/*
 * Adds one rule to the inherited parent validation: an asset and its parent must agree on whether
 * they have a catalog id.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetParent;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 *	Field Class for PARENT.
 */
public class PlusAFldAssetParent extends FldAssetParent {

    public PlusAFldAssetParent(MboValue iMbo) throws MXException {
        super(iMbo);
    }

    public PlusAFldAssetParent(MboValue iMbo, String iArg) throws MXException {
        super(iMbo, iArg);
    }

    public void validate() throws MXException, RemoteException {
        super.validate();
        MboValue lMV = getMboValue();
        // A null parent, or a parent value that finds no PARENT record, passes without the catalog
        // check.
        if (lMV.isNull()) {
            return;
        }
        Mbo lCMAsset = lMV.getMbo();
        MboRemote lParent = lCMAsset.getMboSet("PARENT").getMbo(0);
        if (lParent == null) {
        	return;
        }
        // E.g. an asset with plusacatid set under a parent without one fails, and so does the
        // reverse; both set or both null pass.
        if (lCMAsset.isNull("plusacatid") && !lParent.isNull("plusacatid")
            || !lCMAsset.isNull("plusacatid") && lParent.isNull("plusacatid")) {

            // NOT OK - ASSET AND PARENT MUST BOTH BE CMASSETS OR BOTH NOT.
            throw new MXApplicationException("plusaasset", "assetCMAsset");
        }
    }
}
