/*
 * Remote set contract adding one void, argument-less call that can throw MXException.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Category history of an asset.
 */
public interface PlusASAAssetCatSetRemote extends MboSetRemote {
	void updateFromCMItem() throws RemoteException, MXException;
}
