/*
 * Table-domain field that adds nothing to MAXTableDomain.
 */
package psdi.plusa.app.asset;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusAFldAssetVariation extends MAXTableDomain {
	public PlusAFldAssetVariation(MboValue mbv) {
		super(mbv);
	}
}
