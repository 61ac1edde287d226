package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 *	Field Class for PLUSAISDEFAULT.
 */
public class PlusAFldAssetMeterIsDefault extends MboValueAdapter {

    public PlusAFldAssetMeterIsDefault(MboValue iMbo) {
        super(iMbo);
    }

    /**
      * if this meter is default, kick the others out of the way
      */
    public void action() throws MXException, RemoteException {
        super.action();
        MboValue lDefaultFlag = getMboValue();
        // Unsetting the flag changes no other meter, so a set can end up with no default.
        if (!lDefaultFlag.getBoolean()) {
            return;
        }
        Mbo lCurrMeter = lDefaultFlag.getMbo();
        MboSetRemote lMBOSet = lCurrMeter.getThisMboSet();
        int lCursor = 0;
        MboRemote lMBO = lMBOSet.getMbo(lCursor);
        // Walks the owning set by index and recognizes the current meter by unique ID. Every other
        // meter is cleared with flag 11L.
        while (lMBO != null) {
            // Ensuring that we did not get the current.
            if (lMBO.getUniqueIDValue() != lCurrMeter.getUniqueIDValue()) {
                // Unset the IS DEFAULT FLAG.
                lMBO.setValue("plusaisdefault", false, 11L);
            }
            lCursor++;
            lMBO = lMBOSet.getMbo(lCursor);
        }
    }
}
