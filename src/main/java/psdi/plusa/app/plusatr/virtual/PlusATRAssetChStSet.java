/*
 * Change-status set for PLUSATRASSET records. It loads the target record by the owner's id, and it
 * saves pending edits before the inherited status change runs.
 */
package psdi.plusa.app.plusatr.virtual;

import java.rmi.RemoteException;

import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusATRAssetChStSet extends ChangeStatusSet implements NonPersistentMboSetRemote 
{
	public PlusATRAssetChStSet(MboServerInterface ms) throws MXException, RemoteException 
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException 
	{
		return new PlusATRAssetChSt(ms);
	}
	
	@Override
	protected MboSetRemote getMboIntoSet(MboRemote owner) throws MXException, RemoteException 
	{
		// This is a fresh set from the server, filtered to the PLUSATRASSET row whose id matches
		// the owner's plusatrassetid, with SqlFormat binding the value from the owner.
		MboSetRemote plusatrAssetSet = getMboServer().getMboSet("PLUSATRASSET", getUserInfo());
		plusatrAssetSet.setWhere(new SqlFormat(owner, "plusatrassetid = :plusatrassetid").format() );
		
		return plusatrAssetSet;
	}
	
	@Override
	public void execute(MboRemote thisMboRemote) throws MXException, RemoteException 
	{
		//Save the records and reselect the current one before changing the status
		MboSetRemote mboset = thisMboRemote.getThisMboSet();
		// Saving first lets the status change work on stored data. The position is recorded
		// beforehand and selected again afterwards, so the same row stays selected.
		int index = mboset.getCurrentPosition();
		
		mboset.save();
		mboset.select(index);
		
		super.execute(thisMboRemote);
	}
}
