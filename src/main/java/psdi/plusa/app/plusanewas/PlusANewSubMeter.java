/*
 * Meter row of a new sub-asset. Adding one requires an owner, and an owner based on PLUSANEWSUB
 * supplies its unique ID as the row's newsubid link.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusANewSubMeter extends Mbo implements PlusANewSubMeterRemote
{
	public PlusANewSubMeter(MboSet ms) throws RemoteException {
		super(ms);
	}
	/*
	 * (non-Javadoc)
	 * @see psdi.mbo.Mbo#add()
	 */
	@Override
	public void add() throws MXException, RemoteException
	{		
		// Checked before super.add(), so no row is initialised without an owner.
		if(this.getOwner() == null) {
			throw new MXApplicationException("plusanewas", "subassetnotfound");
		}
		
		super.add();
		
		MboRemote subAsset = getOwner();
		
		if(subAsset.isBasedOn("PLUSANEWSUB")) {
			this.setValue("newsubid", subAsset.getUniqueIDValue(), NOACCESSCHECK);
		}
	}
}
