/*
 * Set of PlusASAVAsset rows; its only override makes the framework instantiate that class for each
 * fetched row.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusASAVAssetSet extends MboSet implements PlusASAVAssetSetRemote
{
	public PlusASAVAssetSet(MboServerInterface i) throws RemoteException {
		super(i);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusASAVAsset(ms);
	}

}
