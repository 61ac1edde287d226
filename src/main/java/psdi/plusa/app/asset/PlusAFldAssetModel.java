/*
 * A plain table-domain field for the model value, adding no relationship or criteria here.
 */
package psdi.plusa.app.asset;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/**
 *	Field class for PLUSAMODEL.
 */
public class PlusAFldAssetModel extends MAXTableDomain {

    public PlusAFldAssetModel(MboValue iMboValue) {
        super(iMboValue);
    }
}
