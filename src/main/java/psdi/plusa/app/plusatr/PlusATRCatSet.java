/*
 * Set for TR categories. It creates PlusATRCat rows and, like the build sets, allows new rows only
 * while an owning TR is in internal DRAFT status.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusATRCatSet extends MboSet implements PlusATRCatSetRemote {

	public PlusATRCatSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}
	
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusATRCat(ms);
	}

	public MboRemote addAtIndex(long uid, int index) throws MXException, RemoteException {
		StatefulMboRemote owner = (StatefulMboRemote)getOwner();
		// The error parameter is the owner's external status, so the message shows the label the
		// user sees.
		if(owner != null && owner.isBasedOn("PLUSATR") && !owner.getInternalStatus().equalsIgnoreCase("DRAFT"))
		{
			String status = owner.getString("status");
			String errP0 = "";
			errP0 = status;
			String params[] = {errP0};
			throw new MXApplicationException("plusatr", "cannotAddRow", params);
		}
		else
		{
			return super.addAtIndex(uid, index);
		}
	}
}
