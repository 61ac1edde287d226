/*
 * Extends the platform asset remote contract with paired flag checks and setters, update calls
 * that each take a set of rows, a revision getter and a call taking a time and a Long. The boolean
 * checks and the set flag calls declare only RemoteException.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;
import java.util.Date;
import psdi.app.asset.AssetRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Asset with configuration-management history, tree state and BDI queue rows.
 */
public interface PlusAAssetRemote extends AssetRemote {
	boolean isTreeLoaded() throws RemoteException;
	void setTreeLoaded() throws RemoteException;
	boolean duringSave() throws RemoteException;
	boolean checkMeters() throws RemoteException;
	void setCheckMeters() throws RemoteException;
	void refreshIsEndItem() throws RemoteException, MXException;
	void setCreateTran() throws RemoteException;
	void checkCreateTran() throws RemoteException, MXException;
	void createTran() throws RemoteException, MXException;
	void updateAssetCat(MboSetRemote assetcatset) throws RemoteException, MXException;
	void updateRegistration() throws RemoteException, MXException;
	void updateAssetSerial(MboSetRemote assetserialset) throws RemoteException, MXException;
	int getRevision() throws RemoteException, MXException;
	/**
	 * The exception argument is a boxed Long, so callers may pass null.
	 */
	void createEmptyNextHigher(Date terminatetime, Long exception) throws RemoteException, MXException;
}
