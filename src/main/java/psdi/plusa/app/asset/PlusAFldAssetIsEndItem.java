/*
 * Binds the end-item flag to the default field behaviour and adds no logic of its own.
 */
package psdi.plusa.app.asset;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/**
 *	Field class for PLUSAISENDITEM.
 */
public class PlusAFldAssetIsEndItem extends MboValueAdapter {

    public PlusAFldAssetIsEndItem(MboValue iMbo) {
        super(iMbo);
    }
}
