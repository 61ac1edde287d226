package psdi.plusa.app.workorder;

import psdi.app.workorder.FldWOWONum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.plusa.app.plusasa.PlusASAOnOffRemote;
import psdi.util.MXException;

public class PlusAFldWOWONum extends FldWOWONum
{

	public PlusAFldWOWONum(MboValue mbv) throws MXException
	{
		super(mbv);
		
		// The owner is null when the work order is not reached through another record.
		MboRemote owner = mbv.getMbo().getOwner();
		
		//When owned by an On/Off record, restrict the work order lookup to the same site
		if (owner!=null && owner instanceof PlusASAOnOffRemote)
		{
			setRelationship("WORKORDER", "wonum = :wonum and orgid = :orgid and siteid = :siteid");
			setLookupKeyMapInOrder(new String[]{"wonum"}, new String[]{"wonum"});
		}
	}
}
