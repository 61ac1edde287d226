/*
 * Holds one status history row of a PLUSATR record and stamps who changed it and when.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusATRStatus extends Mbo implements PlusATRStatusRemote
{
	public PlusATRStatus (psdi.mbo.MboSet ms) throws RemoteException
	{
		super(ms);
		setFlag(7L, true);
	}
	
	public void add() throws MXException, RemoteException
	{
	    // The superclass add is not called here. The owner's id, its current status and the
	    // current user are copied only when the owner is a PLUSATR record; otherwise the row is
	    // left unfilled.
	    MboRemote parent = getOwner();
        if (parent instanceof PlusATRRemote)
        {
            setValue("plusatrid", parent.getLong("plusatrid"), 2L);
            setValue("status", parent.getString("status"), 2L);
            setValue("changeby", getUserInfo().getUserName(), 2L);
        }
	}
	
    //Update changeby and changedate when changing the status
    @Override
    public void modify() throws MXException, RemoteException 
    {
        super.modify();
        
        // Each time modify runs, changedate takes the server's date and changeby takes the current
        // user, so both follow the latest edit.
        setValue("changedate", MXServer.getMXServer().getDate(), 2L);
        setValue("changeby", getUserInfo().getUserName(), 2L);
    }
}
