/*
 * Remote row contract adding one void createMeters call that takes no arguments.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusANewSubRemote extends MboRemote {
	void createMeters() throws MXException, RemoteException;
}
