/*
 * Status history collection whose only change from MboSet is that each row it creates is a
 * PlusATRStatus, which fills its own record id, status and user on add.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusATRStatusSet extends MboSet implements PlusATRStatusSetRemote {

	public PlusATRStatusSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	@Override
	protected psdi.mbo.Mbo getMboInstance(psdi.mbo.MboSet ms)
			throws MXException, RemoteException {
		return new PlusATRStatus(ms);
	}

}
