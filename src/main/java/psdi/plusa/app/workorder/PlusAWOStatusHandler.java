package psdi.plusa.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.workorder.WOStatusHandler;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.util.MXException;

public class PlusAWOStatusHandler extends WOStatusHandler {

	StatefulMbo parent = null;
	public PlusAWOStatusHandler(StatefulMbo parent) 
	{
		super(parent);
		
		this.parent = parent;
	}

	/**
	 * Updates the linked events after the base status change has been applied.
	 */
	public void changeStatus(String pStatus, String pStatusType, Date date, String pMemo) throws MXException, RemoteException 
	{
		// Taken as an internal value, so synonyms of CLOSE, COMP and CAN are matched as well.
		String newStatus = parent.getTranslator().toInternalString("WOSTATUS", pStatusType);
		super.changeStatus(pStatus, pStatusType, date, pMemo);
		
		//Update the On/Off events linked to this work order
		MboSetRemote theOnOffSet = parent.getMboSet("$plusalfevents", "PLUSALFEVENT", "workorderid = :workorderid");
		if (!theOnOffSet.isEmpty()) //If there is an event
		{		
			// Each event is marked inactive as of the work order's actfinish, with the default
			// external value for the COMPLETED code.
			if (newStatus.equals("CLOSE") || newStatus.equals("COMP")) //If closed or comp, mark the events inactive
			{
				Date compDate = parent.getDate("actfinish");
				
				for (MboRemote curOnOff = theOnOffSet.moveFirst(); curOnOff !=null; curOnOff = theOnOffSet.moveNext())
				{
					curOnOff.setValue("inactivedate", compDate);
					curOnOff.setValue("inactivecode", parent.getTranslator().toExternalDefaultValue("PLUSAINACTIVECODE", "COMPLETED", curOnOff));
				}
			} else if (newStatus.equals("CAN"))
			{
				// Events for a work order without a PM are deleted on cancel.
				if (parent.isNull("pmnum")) //If it is not a PM Generated. Delete it!
				{
					theOnOffSet.deleteAll(2L);
				} else {
					// Events for a PM-generated work order are kept and only unlinked from it.
					for (MboRemote curOnOff = theOnOffSet.moveFirst(); curOnOff !=null; curOnOff = theOnOffSet.moveNext()) //move to the next one
					{
						curOnOff.setValueNull("workorderid", 2l); //Unlink the event from the work order
					}
				}
				
			}
		}
	}   
}
