/*
 * A plain table-domain field for the revision value, adding no behaviour to its parent.
 */
package psdi.plusa.app.asset;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/**
 *	Field class for PLUSAREVISION.
 */
public class PlusAFldAssetRevision extends MAXTableDomain {

    public PlusAFldAssetRevision(MboValue iMboValue) {
        super(iMboValue);
    }
}
