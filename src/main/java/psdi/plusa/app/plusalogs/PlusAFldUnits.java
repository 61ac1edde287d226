/*
 * Units field checked against MEASUREUNIT by measureunitid, with the lookup mapping measureunitid
 * back into this attribute under whatever name it has.
 */
package psdi.plusa.app.plusalogs;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Units field, validated against MEASUREUNIT
 *
 */
public class PlusAFldUnits extends MAXTableDomain {
	public PlusAFldUnits(MboValue mbv) throws MXException {
		super(mbv);
		String attr = getMboValue().getAttributeName();

		setRelationship("MEASUREUNIT", "measureunitid=:" + attr);
		this.setLookupKeyMapInOrder(new String[] { attr },
				new String[] { "measureunitid" });
	}
}
