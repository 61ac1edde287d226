/*
 * Non-persistent row created by PlusANAChgStatusSet for each change-status entry; it adds nothing
 * to NonPersistentMbo.
 */
package psdi.plusa.app.plusanewas.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public class PlusANAChgStatus extends NonPersistentMbo implements
		NonPersistentMboRemote {

	public PlusANAChgStatus(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

}
