/*
 * Lookup domain for an item field. Picking a PLUSACACAT record copies its item here, and on load
 * the field shows the item of the related asset's PLUSACACAT record.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldTRAssetItem extends MAXTableDomain
{
	public PlusAFldTRAssetItem(MboValue mbv)
	{
		super(mbv);
		setRelationship("PLUSACACAT", "item = :ASSET.PLUSACACAT.item");
		setListCriteria("1=1");
		setLookupKeyMapInOrder(new String[]{"item"}, new String[]{"item"});
	}

	public void initValue() throws MXException, RemoteException
	{
		super.initValue();        
		// The value comes through the ASSET relationship and then that asset's PLUSACACAT
		// relationship, by a dotted attribute path; with no asset, nothing is set.
		MboRemote mbo = getMboValue().getMbo().getMboSet("ASSET").getMbo(0);
        if(mbo != null)
            getMboValue().setValue(mbo.getString("PLUSACACAT.item"), MboConstants.NOACCESSCHECK);
	}
	
}
