/*
 * Table-domain field that adds nothing to MAXTableDomain's behaviour.
 */
package psdi.plusa.app.plusanewas;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusAFldCatId extends MAXTableDomain {
	public PlusAFldCatId(MboValue value) {
		super(value);
	}
}
