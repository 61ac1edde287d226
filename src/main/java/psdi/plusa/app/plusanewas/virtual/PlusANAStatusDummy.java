/*
 * Non-persistent row with no fields or logic of its own; PlusANAStatusDummySet creates one for
 * each row.
 */
package psdi.plusa.app.plusanewas.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public class PlusANAStatusDummy extends NonPersistentMbo implements NonPersistentMboRemote {

	public PlusANAStatusDummy(MboSet owner) throws MXException, RemoteException{
		super(owner);
	}
	
}
