/*
 * Validates the install asset against ASSET in the record's own org and site. The lookup lists
 * only assets whose category is cross-referenced to the build item of the record's buildid, and
 * list condition "1" adds a clause that leaves out the record's own assetid.
 */
package psdi.plusa.app.plusasa;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusAFldSAOnOffInstallAsset extends MAXTableDomain {
	public PlusAFldSAOnOffInstallAsset(MboValue mbv) {
		super(mbv);
		setRelationship("ASSET", "assetnum = :installasset and orgid = :orgid and siteid = :siteid");
		setListCriteria("plusacatid in (select catid from plusacmxcat where builditemid = (select builditemid from plusacmbuild where plusacmbuildid = :buildid)) and orgid = :orgid and siteid = :siteid");
		addConditionalListWhere("assetid", "1", "assetid != :assetid");
		setLookupKeyMapInOrder(new String[] { "installasset" },
				new String[] { "assetnum" });
	}
}
