/*
 * Remote set contract adding two void, argument-less calls that can throw MXException or
 * RemoteException.
 */
package psdi.plusa.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface PlusACMSetRemote extends MboSetRemote {
	void createWOTasksForLogProb() throws MXException, RemoteException;

	void createWOForLogProb() throws MXException, RemoteException;
}
