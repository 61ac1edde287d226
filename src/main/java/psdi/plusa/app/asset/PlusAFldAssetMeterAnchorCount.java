/*
 * Recalculates the meter's current value through recalculateCurrent whenever the anchor count
 * changes, after the default action.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 *	Field class for the meter anchor count.
 */
public class PlusAFldAssetMeterAnchorCount extends MboValueAdapter {

    public PlusAFldAssetMeterAnchorCount(MboValue iMbo) {
        super(iMbo);
    }

    public void action() throws MXException, RemoteException {
        super.action();
        // The cast requires the owning record to be a PlusAAssetMeter.
        PlusAAssetMeter lAMV = (PlusAAssetMeter)getMboValue().getMbo();
        lAMV.recalculateCurrent();
    }
}
