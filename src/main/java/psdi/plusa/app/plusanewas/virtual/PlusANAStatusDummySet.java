/*
 * Non-persistent set whose getMboInstance makes each row a PlusANAStatusDummy; it adds no query,
 * validation or setup beyond NonPersistentMboSet.
 */
package psdi.plusa.app.plusanewas.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

public class PlusANAStatusDummySet extends NonPersistentMboSet implements
		NonPersistentMboSetRemote {

	public PlusANAStatusDummySet(MboServerInterface ms) throws MXException,
			RemoteException {
		super(ms);
	}

	/**
	 * Called by the framework for every row added to this set.
	 */
	protected Mbo getMboInstance(MboSet set) throws MXException, RemoteException {
		return new PlusANAStatusDummy(set);
	}
}
