/*
 * Stateful remote row contract adding four boolean checks on an asset row, serial strings, a model
 * ID, or build, config and catalog IDs, plus a call taking a set of rows.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

/**
 * Technical record.
 */
public interface PlusATRRemote extends StatefulMboRemote {
	boolean assetValid(MboRemote assetMbo) throws RemoteException, MXException;
	boolean serialIsValid(String srExpText, String serialnum) throws RemoteException, MXException;
	boolean modelSerialIsValid(long modelID, String serialnum) throws RemoteException, MXException;
	/**
	 * All three IDs are long, so the compiler cannot catch arguments passed in the wrong order.
	 */
	boolean buildExists(long buildID, long configID, long catID) throws RemoteException, MXException;
	void createAssociatedPMs(MboSetRemote assetSet) throws RemoteException, MXException;
}
