/*
 * Lookup domain for an item number. The lookup lists ITEM records and copies a picked itemnum
 * back, and on load the field shows the itemnum of the related asset.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldTRAssetItemNum extends MAXTableDomain
{

	public PlusAFldTRAssetItemNum(MboValue mboValue)
	{
		super(mboValue);
		// The where clause binds through the ASSET relationship, so the match uses the asset's
		// itemnum rather than a column of this record.
		setRelationship("ITEM", "itemnum = :ASSET.itemnum");
		setListCriteria("1=1");
		setLookupKeyMapInOrder(new String[]{"itemnum"}, new String[]{"itemnum"});
	}

	public void initValue() throws MXException, RemoteException
	{
		super.initValue();        
		MboRemote mbo = getMboValue().getMbo().getMboSet("ASSET").getMbo(0);
        if(mbo != null)
            getMboValue().setValue(mbo.getString("itemnum"), MboConstants.NOACCESSCHECK);
	}


}
