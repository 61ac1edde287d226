package psdi.plusa.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldPublication extends MAXTableDomain
{
	public PlusAFldPublication(MboValue mbv)
	{
		super(mbv);
	}

	/**
	 * Defaults the value to the trid of the first linked event that has one. If no event has a
	 * trid, the value is left as it was.
	 */
	public void initValue() throws MXException, RemoteException
	{
		MboRemote wo = getMboValue().getMbo();
		//If we are linked to an event with a publication, we'll take that one
		MboSetRemote linkedEvents = wo.getMboSet("$lfEvents", "PLUSALFEVENT", "workorderid = :workorderid and trid is not null");
		
		if ( !linkedEvents.isEmpty() )
		{
			getMboValue().setValue(linkedEvents.getMbo(0).getLong("trid"), 11L);
		}		
	}
}
