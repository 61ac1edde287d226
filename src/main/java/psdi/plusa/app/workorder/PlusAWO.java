package psdi.plusa.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WO;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatusHandler;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Work order that keeps its linked PLUSALFEVENT records in step with its asset, its status and its
 * deletion.
 */
public class PlusAWO extends WO implements PlusAWORemote {

	public PlusAWO(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	  /**
	   * Supplies the handler that updates linked events on every status change.
	   */
	  protected StatusHandler getStatusHandler()
	  {

	    return new PlusAWOStatusHandler(this);
	    
	  }
	
	  //Everytime you save the workorder. See if you should make an event
	  protected void save() throws MXException, RemoteException
	  {

		  //Logic: If the workorder is being deleted, delete its events (unlink them if it has a PM)
		  //If there is a Pm or the workorder is a task, don't touch anything
		  //If there is No asset or no category, and there is an event, it needs to be deleted
		  //If there is an asset and a category but no event, you need to make one
		  
		  MboSetRemote foundEvents = this.getMboSet("$PLUSALFEVENT", "PLUSALFEVENT", "workorderid = :workorderid");
		  // Work orders generated from a PM, and task work orders, keep whatever events they
		  // already have. On delete, as on cancel, the events of a PM-generated work order are
		  // only unlinked from it and the others are deleted.
		  if (toBeDeleted()) //If the work order is being deleted
		  {
			  if (isNull("pmnum"))
			  {
				  foundEvents.deleteAll(MboConstants.NOACCESSCHECK);
			  } else {
				  for (MboRemote curEvent = foundEvents.moveFirst(); curEvent != null; curEvent = foundEvents.moveNext())
				  {
					  curEvent.setValueNull("workorderid", MboConstants.NOACCESSCHECK);
				  }
			  }
		  } else if (isNull("pmnum") && !getBoolean("istask")) //If there is no pm and it is not a task
		  {
			  // An asset without a plusacatid counts the same as no asset, so any linked events
			  // are removed.
			  if (isNull("assetnum") || isNull("asset.plusacatid")) //If there is no value. Make sure there is no event
			  {
				  if (!foundEvents.isEmpty()) //If you found events and there should be none. Delete em!!
				  {
					  foundEvents.deleteAll(MboConstants.NOACCESSCHECK);
				  }  
			  } else {
				  if (foundEvents.isEmpty()) //It is creating. Lets make it !!
				  {
					  // A new event is created only when none is linked. It starts as already
					  // reviewed and is dated from reportdate if that is set.
					  MboRemote foundEvent = foundEvents.add();
					  foundEvent.setValue("assetid", getLong("asset.assetid"), MboConstants.NOVALIDATION_AND_NOACTION);
					  foundEvent.setValue("workorderid", getLong("workorderid"), MboConstants.NOVALIDATION_AND_NOACTION);
					  foundEvent.setValue("activedatereviewed", true, MboConstants.NOVALIDATION_AND_NOACTION);
					  if (!isNull("reportdate"))
					  {
						  foundEvent.setValue("activedate", getDate("reportdate"), MboConstants.NOVALIDATION_AND_NOACTION);
					  } else {
						  //Lets assume that this effects now. If someone wants to re-date it, they can
						  foundEvent.setValue("activedate", MXServer.getMXServer().getDate(), MboConstants.NOVALIDATION_AND_NOACTION);
					  }
				  } else if (getMboValue("assetnum").isModified())
				  {
					  MboRemote foundEvent = null;
					  if ((foundEvent = foundEvents.getMbo(0))!=null) //Just in case it died in the interim between function calls
					  {
						  foundEvent.setValue("assetid", getLong("asset.assetid"), MboConstants.NOVALIDATION_AND_NOACTION);
					  }
				  }
				  
			  }
		  } // It is either attached to a pm or a task. Ignore it
	  	  // The events are handled first, so they are saved along with the work order.
	  	  super.save();
	  }
	
  //Whenever the set wants to get the doclinks we change it. This way it includes the doclinks of the PM's PLUSATR record
  public MboSetRemote getMboSet(String attName) throws MXException, RemoteException
  {
	  MboSetRemote retval = super.getMboSet(attName);
	
	  if (attName.equals("DOCLINKS")) //If they are attempting to get doclinks
	  {
		  String curWhere = retval.getCompleteWhere();
		  // ORs the documents attached to the PLUSATR record of this work order's PM with the work
		  // order's own doclinks condition.
		  retval = getMboSet("$PLUSAPMDOCLINKS", "DOCLINKS", "(ownertable='PLUSATR' and ownerid in (SELECT PLUSATRID FROM PLUSATR WHERE PLUSATRID in ((select PLUSATRID FROM pm where pmnum=:pmnum and siteid=:siteid)))) or "+curWhere);
	  }
	
	 return retval;
	 
  }
  
	
}
