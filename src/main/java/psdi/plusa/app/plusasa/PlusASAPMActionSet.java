/*
 * Holds PM action rows and refuses to add one beneath a PM that has no asset: it raises the
 * plusasa nullAsset error before handing over to the normal add.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusASAPMActionSet extends MboSet implements PlusASAPMActionSetRemote
{

	public PlusASAPMActionSet(MboServerInterface i) throws RemoteException {
		super(i);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusASAPMAction(ms);
	}

	public MboRemote addAtIndex(long lOwner, int index) throws MXException, RemoteException
	{
		// When the set has no owner, or the owner is not based on PM, the check is skipped and the
		// add goes ahead.
		MboRemote currentPM = getOwner();
		
		if (currentPM != null)
			if (currentPM.isBasedOn("PM"))
				if (currentPM.isNull("assetnum"))
					throw new MXApplicationException("plusasa","nullAsset");
		

		return super.addAtIndex(lOwner, index);
	}	
}
