/*
 * Lookup domain that ties the field to an asset by assetid. Picking an asset copies its assetid
 * and assetnum onto the record, and on load the field shows the related asset's assetnum.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldTRAssetAssetNum extends MAXTableDomain
{

	public PlusAFldTRAssetAssetNum(MboValue mboValue)
	{
		super(mboValue);
		setRelationship("ASSET", "assetid = :assetid");
		setListCriteria("1=1");
		setLookupKeyMapInOrder(new String[]{"assetid",  "assetnum"}, new String[]{"assetid", "assetnum"});
		
	}
	
	public void initValue() throws MXException, RemoteException
	{
		super.initValue();        
		// Only the first related asset is read; if there is none, the field keeps the value the
		// parent initValue gave it.
		MboRemote mbo = getMboValue().getMbo().getMboSet("ASSET").getMbo(0);
        if(mbo != null)
            getMboValue().setValue(mbo.getString("assetnum"), MboConstants.NOACCESSCHECK);
	}


}
