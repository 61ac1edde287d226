/*
 * Governs status changes of a TR asset and carries them over to its events and PMs.
 * canChangeStatus lets ACTIVE and COMPLETE move only into each other. changeStatus then writes the
 * status, and on an ACTIVE to COMPLETE or COMPLETE to ACTIVE move it inactivates or reactivates
 * the asset's events for this TR and sets each linked PM's status once. Statuses are compared in
 * internal form, after translation through the asset's status list.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashSet;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatefulMboRemote;
import psdi.mbo.StatusHandler;
import psdi.server.MXServer;
import psdi.util.BitFlag;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusATRAssetStatusHandler extends StatusHandler {
	
	/**
	 * The handler's own mbo, cast once so asset methods can be called directly.
	 */
	private PlusATRAsset parent;

	public PlusATRAssetStatusHandler(StatefulMbo mbo) {
		super(mbo);
		parent = (PlusATRAsset)mbo;
	}

	public void checkStatusChangeAuthorization(String status)
			throws MXException, RemoteException {
		
	}
	
	public void canChangeStatus(String oldVal, String newVal, long accessModifier) throws MXException, RemoteException
	{
		super.canChangeStatus(oldVal, newVal, accessModifier);
		// The rule is skipped when the access modifier has bit 2L set. Otherwise both values are
		// first translated to internal form, so synonyms compare alike. Example: ACTIVE to DRAFT
		// throws, and so does ACTIVE to ACTIVE, because the new value is not COMPLETE.
		if (!(new BitFlag(accessModifier)).isFlagSet(2L))
        {	
			oldVal = parent.getTranslator().toInternalString(parent.getStatusListName(), oldVal);
			newVal = parent.getTranslator().toInternalString(parent.getStatusListName(), newVal); 
			
			// ACTIVE and COMPLETE may only change into each other
			if(oldVal.equalsIgnoreCase("ACTIVE") && !newVal.equalsIgnoreCase("COMPLETE") ||
				oldVal.equalsIgnoreCase("COMPLETE") && !newVal.equalsIgnoreCase("ACTIVE"))
			{
				throw new MXApplicationException("contract", "invalidstatuschange");
			}
        }
	}
	
	public void changeStatus(String oldVal, String newVal, Date statusDate, String memo) throws MXException, RemoteException
	{
		// The status is written with the raw external value; the translated old and new values
		// below only choose which cascade runs.
		parent.setValue("status", newVal, 11L);
		oldVal = parent.getTranslator().toInternalString(parent.getStatusListName(), oldVal);
		newVal = parent.getTranslator().toInternalString(parent.getStatusListName(), newVal); 
		
		if(newVal.equalsIgnoreCase("ACTIVE"))
		{
			parent.setFieldFlag("moc", MboConstants.REQUIRED, false);
			parent.setValueNull("moc", MboConstants.NOACCESSCHECK);
			if(oldVal.equalsIgnoreCase("COMPLETE"))
			{
				MboSetRemote eventSet = parent.getMboSet("$PLUSALFEVENT", "PLUSALFEVENT", "assetid =:assetid and trid = :trid and inactivedate is not null");
				HashSet pmuidSet = new HashSet();
				for(MboRemote event = eventSet.moveFirst(); event != null; event = eventSet.moveNext())
				{
					event.setValueNull("inactivecode", MboConstants.NOACCESSCHECK);
					event.setValueNull("inactivedate", MboConstants.NOACCESSCHECK);
					
					// HashSet.add returns false for a pmuid already seen, so three events sharing
					// one PM update that PM once. getMbo(0) is null when an event has no PM, and
					// such events are skipped.
					if(pmuidSet.add(new Long(event.getLong("pmuid"))))
					{
						StatefulMboRemote pm = (StatefulMboRemote)event.getMboSet("PLUSAPM").getMbo(0);
						if(pm != null)
						{
							pm.setValue("status", parent.getTranslator().toExternalDefaultValue(pm.getStatusListName(), "ACTIVE", pm), MboConstants.NOACCESSCHECK);
						}
					}
				}
			}
		}
		else if(newVal.equalsIgnoreCase("COMPLETE"))
		{
			parent.setFieldFlag("moc", MboConstants.REQUIRED, true);
			if(oldVal.equalsIgnoreCase("ACTIVE"))
			{
				MboSetRemote eventSet = parent.getMboSet("$PLUSALFEVENT", "PLUSALFEVENT", "assetid = :assetid and trid = :trid and inactivedate is null");
				HashSet pmuidSet = new HashSet();
				// One server date is read before the loop, so every event inactivated by this
				// change gets the same inactivedate.
				Date date = MXServer.getMXServer().getDate();
				for(MboRemote event = eventSet.moveFirst(); event != null; event = eventSet.moveNext())
				{
					event.setValue("inactivecode", parent.getTranslator().toExternalDefaultValue("PLUSAINACTIVECODE", "ACKNOWLEDGED", event), MboConstants.NOACCESSCHECK);
					event.setValue("inactivedate", date, MboConstants.NOACCESSCHECK);
	
					if(pmuidSet.add(new Long(event.getLong("pmuid"))))
					{
						StatefulMboRemote pm = (StatefulMboRemote)event.getMboSet("PLUSAPM").getMbo(0);
						if(pm != null)
						{
							pm.setValue("status", parent.getTranslator().toExternalDefaultValue(pm.getStatusListName(), "INACTIVE", pm), MboConstants.NOACCESSCHECK);
						}
					}
				}
			}
		}			
	}	
}
