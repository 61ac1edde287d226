/*
 * Adjusts the catalog item field after the inherited itemnum action: a new asset with no itemnum
 * gets flag 7L cleared on plusaitem, and any other asset has plusaitem nulled with the flag set.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetItemnum;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 *	Field class for ITEMNUM.
 */
public class PlusAFldAssetItemnum extends FldAssetItemnum {

    public PlusAFldAssetItemnum(MboValue iMbo) throws MXException {
        super(iMbo);
    }

    public void action() throws MXException, RemoteException {
        super.action();

        MboValue lMV = getMboValue();
        // Nothing is done when itemnum itself has flag 7L, which PlusAFldAssetItem.action sets
        // whenever a catalog item is chosen.
        if (!lMV.isFlagSet(7L)) {
            Mbo lAsset = lMV.getMbo();
            boolean lIsNew = lAsset.toBeAdded();
            boolean lNoItemnum = lMV.isNull();

            if (lIsNew && lNoItemnum) {
                lAsset.setFieldFlag("plusaitem", 7L, false);
            } else {
                lAsset.setValueNull("plusaitem", 11L);
                lAsset.setFieldFlag("plusaitem", 7L, true);
            }
        }
    }

}
