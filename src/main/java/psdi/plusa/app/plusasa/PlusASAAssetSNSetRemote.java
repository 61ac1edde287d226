/*
 * Remote set contract adding one void, argument-less call that can throw MXException.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Serial history of an asset.
 */
public interface PlusASAAssetSNSetRemote extends MboSetRemote {
	void updateFromSerial() throws RemoteException, MXException;
}
