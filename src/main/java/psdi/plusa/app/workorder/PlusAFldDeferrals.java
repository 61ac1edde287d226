package psdi.plusa.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Derived flag that is true while the work order has at least one record in PLUSAACTIVEDEF, and
 * locks schedfinish while true.
 */
public class PlusAFldDeferrals extends MboValueAdapter
{

	public PlusAFldDeferrals(MboValue mbv)
	{
		super(mbv);
	}

	/**
	 * Recomputed each time the record loads. NOACCESSCHECK lets it be written even when the field
	 * is read-only.
	 */
	public void initValue() throws MXException, RemoteException
	{
		MboRemote wo = getMboValue().getMbo();
		//Set the deferral to true if there is at least one active one. Else, it is false
		if (wo.getMboSet("PLUSAACTIVEDEF").isEmpty() )
		{
			getMboValue().setValue(false, NOACCESSCHECK);
		} else {
			getMboValue().setValue(true, NOACCESSCHECK);
		}
	}

	/**
	 * The scheduled finish is read-only exactly while this flag is true, and editable again once
	 * it is false.
	 */
	public void action() throws MXException, RemoteException
	{
		//If the requires Deferral is set to true, then no one can change the finish date  
		if (getMboValue().getBoolean() == true)
		{
			getMboValue("schedfinish").setFlag(READONLY, true);
		} else { //If it is not needed, then they can change it if they want to
			getMboValue("schedfinish").setFlag(READONLY, false);
		}
	}
}
