/*
 * Set for TR asset status rows; getMboInstance is the factory the framework calls, so every row
 * this set creates or loads is a PlusATRAssetStat.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusATRAssetStatSet extends psdi.mbo.MboSet implements PlusATRAssetStatSetRemote{

	public PlusATRAssetStatSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}
	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusATRAssetStat(ms);
	}
	
}
