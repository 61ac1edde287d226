/*
 * Remote interface exposing updateFromCMItem, which recomputes a category record's previous item
 * from saved rows.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusASAAssetCatRemote extends MboRemote {
	void updateFromCMItem() throws RemoteException, MXException;
}
