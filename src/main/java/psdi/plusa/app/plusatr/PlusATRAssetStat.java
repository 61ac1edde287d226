/*
 * Records status rows for a TR asset: a new row takes the owning asset's id and status plus the
 * current user, and every later modification stamps the server date and user.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusATRAssetStat extends psdi.mbo.Mbo implements PlusATRAssetStatRemote {

	public PlusATRAssetStat(MboSet ms) throws RemoteException {
		super(ms);
		setFlag(7L, true);
	}

	@Override
	public void add() throws MXException, RemoteException {
		// Fields are filled only when the owner is a TR asset; under any other owner the new row
		// gets none of these values.
		MboRemote owner = getOwner();
		if(owner instanceof PlusATRAssetRemote)
		{
			setValue("plusatrassetid", owner.getLong("plusatrassetid"), NOACCESSCHECK);
			setValue("status", owner.getString("status"), NOACCESSCHECK);
			setValue("changeby", getUserInfo().getUserName(), NOACCESSCHECK);
		}
	}
	
	public void modify() throws MXException, RemoteException 
	{
		super.modify();
		setValue("changedate", MXServer.getMXServer().getDate(), NOACCESSCHECK);
		setValue("changeby", getUserInfo().getUserName(), NOACCESSCHECK);
	}
	
	
}
