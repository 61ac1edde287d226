/*
 * Remote row contract adding a call on a row and a long ID, plus setReviewed.
 */
package psdi.plusa.app.pm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusAPMMeterRemote extends MboRemote {
	void createLFEvent(MboRemote pm, long woId) throws RemoteException, MXException;

	void setReviewed(boolean reviewed) throws RemoteException;
}
