/*
 * Record set whose getMboInstance makes each record it creates a PlusATRAsset, so code reading
 * this set can rely on that type.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusATRAssetSet extends MboSet implements PlusATRAssetSetRemote{

	public PlusATRAssetSet(MboServerInterface msi) throws RemoteException {
		super(msi);
	}
	
	protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
	{
		return new PlusATRAsset(mboset);
	}

}
