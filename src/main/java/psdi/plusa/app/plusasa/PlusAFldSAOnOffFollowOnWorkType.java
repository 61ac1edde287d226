/*
 * Ties the follow-on work type to WORKTYPE by its code. The lookup lists only types whose woclass
 * is a WORKORDER synonym, and adds an orgid match under list condition "1".
 */
package psdi.plusa.app.plusasa;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusAFldSAOnOffFollowOnWorkType extends MAXTableDomain {
	public PlusAFldSAOnOffFollowOnWorkType(MboValue mbv) {
		super(mbv);
		setRelationship("WORKTYPE", "worktype = :followonworktype");
		setListCriteria("(woclass in (select value from synonymdomain where domainid ='WOCLASS' and maxvalue ='WORKORDER'))");
		addConditionalListWhere("orgid", "1", "orgid = :orgid");
		setLookupKeyMapInOrder(new String[] { "followonworktype" },
				new String[] { "worktype" });
	}
}
