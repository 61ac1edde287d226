/*
 * Blocks new-parent handling for assets that have a catalog id: initValue sets flag 7L on the
 * field for them, and action skips the inherited behaviour for them.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetMoveModifyNewParent;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 *	Field class for NEWPARENT.
 */
public class PlusAFldAssetMoveModifyNewParent extends FldAssetMoveModifyNewParent {

    public PlusAFldAssetMoveModifyNewParent(MboValue iMboValue) throws MXException, RemoteException {
        super(iMboValue);
    }

    public void initValue() throws MXException, RemoteException {
        super.initValue();

        // CM assets cannot be given a new parent here.
        MboValue lMV = getMboValue();
        if (!lMV.getMbo().isNull("plusacatid")) {
            lMV.setFlag(7L, true);
        }
    }

    public void action() throws MXException, RemoteException {
        // plusacatid is checked again here, so the inherited parent move runs only for assets with
        // no catalog id, even if a value gets entered.
        if (getMboValue().getMbo().isNull("plusacatid")) {
                super.action();
        }
    }
}
