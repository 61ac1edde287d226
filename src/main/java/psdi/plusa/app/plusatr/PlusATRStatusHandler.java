/*
 * Controls status changes for a PLUSATR record. canChangeStatus limits which transitions are
 * allowed, and changeStatus writes the new status onto the record. The parent field holds the same
 * record cast to PlusATR, so its translator and status list can map display values to internal
 * ones.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.BitFlag;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusATRStatusHandler extends StatusHandler
{
	private PlusATR parent;
	
	public PlusATRStatusHandler (StatefulMbo mbo)
	{
		super(mbo);
		parent = (PlusATR) mbo;
	}
		
    /**
     * The body is empty, so no extra authorization check is made for any status.
     */
    public void checkStatusChangeAuthorization(String status) throws MXException, RemoteException
    {
    }
	
	
    //Check for invalid status changes
    public void canChangeStatus(String currentStatus, String desiredStatus, long accessModifier) throws MXException, RemoteException
    {
        super.canChangeStatus( currentStatus, desiredStatus, accessModifier );
        
        // When the access modifier has flag 2L set, the transition rules below are skipped and
        // only the superclass check applies.
        if(!(new BitFlag(accessModifier)).isFlagSet(2L))
        {
            // Comparing internal values makes translated or synonym statuses follow the same
            // rules.
            String currIntStatus = parent.getTranslator().toInternalString(parent.getStatusListName(), currentStatus);
            String nextStatus = parent.getTranslator().toInternalString(parent.getStatusListName(), desiredStatus);

            //Can't perform some status transitions
            if( (currIntStatus.equalsIgnoreCase("DRAFT") && !nextStatus.equalsIgnoreCase("ACTIVE")) ||
                (currIntStatus.equalsIgnoreCase("ACTIVE") && !nextStatus.equalsIgnoreCase("INACTIVE")) ||
                (currIntStatus.equalsIgnoreCase("INACTIVE") && !nextStatus.equalsIgnoreCase("ACTIVE")) ||
                currIntStatus.equalsIgnoreCase("SUPERSEDED") )
            {
                throw new MXApplicationException("contract","invalidstatuschange");
            }           
        }
    }
    
    
    //Complete status change
    public void changeStatus(String currentStatus, String desiredStatus, Date date, String memo) throws MXException, RemoteException
    {
        // Only the status field is set; the date and memo arguments are not used here.
        parent.setValue("status", desiredStatus, 11L);
    }

}
