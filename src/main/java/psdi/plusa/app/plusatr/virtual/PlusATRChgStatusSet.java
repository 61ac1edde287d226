/*
 * Change-status set for PLUSATR records. It hands ChangeStatusSet a target set that holds only the
 * record the owner points to, and its rows are PlusATRChgStatus, which supply the as-of date.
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

public class PlusATRChgStatusSet extends ChangeStatusSet implements NonPersistentMboSetRemote 
{
	public PlusATRChgStatusSet(MboServerInterface ms) throws MXException, RemoteException 
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException 
	{
		return new PlusATRChgStatus(ms);
	}
	
	@Override
	protected MboSetRemote getMboIntoSet(MboRemote owner) throws MXException, RemoteException 
	{
		MboSetRemote mainSet = getMboServer().getMboSet("PLUSATR", getUserInfo());
		// The where clause binds :plusatrid from the owner, so the set is limited to the single
		// PLUSATR record with that id.
		mainSet.setWhere(new SqlFormat(owner, "plusatrid = :plusatrid").format());
		
		return mainSet;
	}
}
