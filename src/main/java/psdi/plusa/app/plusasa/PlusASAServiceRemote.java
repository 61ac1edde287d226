/*
 * Service contract that does not extend java.rmi.Remote; each of its four calls takes the caller's
 * UserInfo and declares RemoteException and MXException.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;
import java.util.Date;
import psdi.mbo.MboRemote;
import psdi.security.UserInfo;
import psdi.util.MXException;

/**
 * Serialized-asset service (PLUSASA).
 */
public interface PlusASAServiceRemote {
	String getChildren(long lAssetID, Date dtDate, UserInfo ui) throws RemoteException, MXException;
	/**
	 * Takes UserInfo first, unlike getChildren, which takes it last.
	 */
	MboRemote getSAOnOff(UserInfo ui, long lAssetID, Date dtDate) throws RemoteException, MXException;
	long getOrCreateUnknownBuildID(UserInfo ui) throws RemoteException, MXException;
	MboRemote getRevision(long lBuildID, UserInfo ui) throws RemoteException, MXException;
}
