/*
 * Enforces status rules for new-asset records, which move among DRAFT, ACTIVE and INACTIVE.
 * canChangeStatus translates external values to internal ones, checks the pair against
 * statusChangeMatrix, then runs a per-target check, where only DRAFT has a rule. changeStatus
 * rejects a date earlier than the stored statusdate and writes status and statusdate.
 * checkStatusChangeAuthorization requires the user to hold an app option named after the target
 * status at the record's site.
 */
package psdi.plusa.app.plusanewas.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.security.ProfileRemote;
import psdi.server.MXServer;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusANAStatusHandler extends StatusHandler {

	/**
	 * The same object handed to the superclass, kept typed as StatefulMbo to read its translator,
	 * fields and app name.
	 */
	private StatefulMbo parent = null;
	
	public static final String DRAFT ="DRAFT"; 
	public static final String ACTIVE ="ACTIVE"; 
	public static final String INACTIVE ="INACTIVE"; 
	
	static final int Draft = 0;
	static final int Active = 1;
	static final int Inactive = 2;
	
    /**
     * Rows are the old status and columns the new one, indexed by the constants above. Only the
     * diagonal is false, so any move to a different status passes and staying put fails:
     * [Active][Inactive] is true, [Draft][Draft] is false.
     */
    public static boolean statusChangeMatrix[][] = {
		{ false , true, true }, 
		{ true, false, true }, 
		{ true, true, false } 
    };//statusChangeMatrix
    
    /**
     * Compares ignoring case, so "draft" maps to 0 just like "DRAFT".
     */
    static int convertStatusToInt (String status) {
    	if (status.equalsIgnoreCase(DRAFT)) 
    		return Draft; 
    	else if (status.equalsIgnoreCase(ACTIVE)) 
    		return Active; 
    	else if (status.equalsIgnoreCase(INACTIVE)) 
    		return Inactive; 
    	
    	return -1;
    }//convertStatusToInt
	
	public PlusANAStatusHandler(StatefulMbo owner) {
		super(owner);
		parent = owner;
	}
	
	private void possibleStatusChange(String oldstatus, String newstatus) throws MXException, RemoteException
    {
    	if (statusChangeMatrix[convertStatusToInt(oldstatus)][convertStatusToInt(newstatus)] == false) {
    		throw new MXApplicationException("plusanewas", "invalidstatuschange");
    	}//if
    }//possibleStatusChange

	public void checkStatusChangeAuthorization(String newStatus)
			throws MXException, RemoteException {
		// Translates the displayed value to its internal one first, because checkUserSecurity
		// compares against the internal constants.
		checkUserSecurity(parent.getTranslator().toInternalString("PLUSANEWASSETSTAT", newStatus));
	}

	  public void checkUserSecurity(String newstatus)
	            throws MXException, RemoteException
	    {
	        String appname = parent.getThisMboSet().getApp();

	        // With no application context or no target status there is nothing to check, so it
	        // returns without throwing.
	        if(appname == null || appname.equals("") || newstatus == null)
	            return;
	        
	        String authapp = null;
	        if (newstatus.equals(DRAFT)) {
	        	authapp = DRAFT;
	        } else if (newstatus.equals(ACTIVE)) {
	        	authapp = ACTIVE;
	        } else if (newstatus.equals(INACTIVE)) {
	        	authapp = INACTIVE;
	        }
	        
	        ProfileRemote userprofile = parent.getMboServer().getProfile(parent.getUserInfo());
	        
	        // Stays false for a status other than the three constants, so such a target is refused
	        // as not authorized.
	        boolean hasAuth = false;
	        
	        if (authapp != null) {
	        	hasAuth = userprofile.getAppOptionAuth(appname, authapp, parent.getString("siteid"));
	        }
	        
	        if(!hasAuth) {
	        	throw new MXAccessException("access", "notauthorized");
	        }
	    }//checkuserSecurity
	
	

    @Override
    public void changeStatus(String currentStatus, String newStatus, Date updateDate, String Memo)
		throws MXException, RemoteException
{
	
	super.changeStatus(currentStatus, newStatus, updateDate, Memo);
	
	Date oldDate = parent.getDate("statusdate");
	// Runs after the base class and before any field is set. A date earlier than the stored
	// statusdate is rejected, and the message shows the server's current date.
	if(oldDate != null && updateDate.getTime() < oldDate.getTime())
	{
		Date current = MXServer.getMXServer().getDate();
		String params[] = {
			current.toString()
		};
		throw new MXApplicationException("plusanewas", "statusdate", params);
	}
	String oldStatus = parent.getTranslator().toInternalString("PLUSANEWASSETSTAT", currentStatus);
	String newStatusR = parent.getTranslator().toInternalString("PLUSANEWASSETSTAT", newStatus);
	// Fields are written only when the internal values differ, so two external values meaning the
	// same status leave status and statusdate untouched.
	if(!oldStatus.equals(newStatusR))
	{
		parent.setValue("status", newStatus, NOACCESSCHECK);
		parent.setValue("statusdate", updateDate, NOACCESSCHECK);
	}
}//changestatus

    @Override
    public void canChangeStatus(String oldStatus, String newStatus, long forDate)
        throws MXException, RemoteException
    {
        super.canChangeStatus(oldStatus, newStatus, forDate);
        String oldInternalStatus = parent.getTranslator().toInternalString("PLUSANEWASSETSTAT", oldStatus);
        String newInternalStatus = parent.getTranslator().toInternalString("PLUSANEWASSETSTAT", newStatus);
        
        // Throws for any pair the matrix marks false, before the per-target checks run.
        possibleStatusChange(oldInternalStatus, newInternalStatus);
        
        if(newInternalStatus.equals(DRAFT)) {
        	canDraft(oldInternalStatus, newInternalStatus);
        }
        else if(newInternalStatus.equals(ACTIVE)){
        	canActive(oldInternalStatus, newInternalStatus);
        }
        else if(newInternalStatus.equals(INACTIVE)){
        	canInactive(oldInternalStatus, newInternalStatus);
        }
        else{
            throw new MXApplicationException("plusanewas", "invalidstatus");
        }
    }
    
    private void canDraft(String oldStatus, String newStatus) throws MXException, RemoteException {
    	// A record whose assetcreated flag is set cannot return to DRAFT from ACTIVE or INACTIVE.
    	if (oldStatus.equals(ACTIVE)) {
    		if (parent.getBoolean("assetcreated")) {
    			throw new MXApplicationException("plusanewas", "assetcreated");
    		}
        }//if

    	if (oldStatus.equals(INACTIVE)) {
    		if (parent.getBoolean("assetcreated")) {
    			throw new MXApplicationException("plusanewas", "assetcreated");
    		}
        }//if    
    	
    }//canDraft
    
    private void canActive(String oldStatus, String newStatus) throws MXException, RemoteException {
    }//canActive
    
    private void canInactive(String oldStatus, String newStatus) throws MXException, RemoteException {
    }//canInactive    

}
