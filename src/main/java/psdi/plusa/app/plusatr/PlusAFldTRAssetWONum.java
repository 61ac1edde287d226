/*
 * Lookup domain for a work order number. It links the field to WORKORDER by workorderid, copies
 * workorderid and wonum from a picked work order, and on load shows the related work order's
 * wonum.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldTRAssetWONum extends MAXTableDomain
{

	public PlusAFldTRAssetWONum(MboValue mboValue)
	{
		super(mboValue);
		setRelationship("WORKORDER", "workorderid = :workorderid");
		setListCriteria("1=1");
		setLookupKeyMapInOrder(new String[]{"workorderid", "wonum"}, new String[]{"workorderid", "wonum"});		
	}
	
	public void initValue() throws MXException, RemoteException
	{
		super.initValue();        
		// Only the first related work order is read; with none, the field keeps its initial value.
		MboRemote mbo = getMboValue().getMbo().getMboSet("WORKORDER").getMbo(0);
        if(mbo != null)
            getMboValue().setValue(mbo.getString("wonum"), MboConstants.NOACCESSCHECK);
	}


}
