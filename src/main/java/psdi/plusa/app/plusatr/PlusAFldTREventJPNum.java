/*
 * Job plan lookup matched on jpnum that lists only plans from the record's organisation, or with
 * no organisation, whose status maps to the internal value ACTIVE.
 */
package psdi.plusa.app.plusatr;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldTREventJPNum extends MAXTableDomain {

	public PlusAFldTREventJPNum(MboValue mbv) throws MXException {
		super(mbv);
		setRelationship("JOBPLAN", "jpnum = :jpnum");
		setListCriteria("(orgid=:orgid or orgid is null) and status in (" + getTranslator().toExternalList("JOBPLANSTATUS","ACTIVE") + ")");
		setLookupKeyMapInOrder(new String[]{"jpnum"}, new String[]{"jpnum"});
	}
}
