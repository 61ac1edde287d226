/*
 * Checks that the remove-to location exists in LOCATIONS. List condition "1" limits the lookup to
 * the site held in removetosite.
 */
package psdi.plusa.app.plusasa;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusAFldSAOnOffRemoveToLocation extends MAXTableDomain
{
	public PlusAFldSAOnOffRemoveToLocation(MboValue mbv)
	{
		super(mbv);
		setRelationship("LOCATIONS",
				"location = :removetolocation");
		addConditionalListWhere(
				"removetosite", "1",
				"siteid = :removetosite");
		setLookupKeyMapInOrder(new String[] { "removetolocation" }, 
				new String[] { "location" });
	}
}
