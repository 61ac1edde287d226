/*
 * Set class whose factory method creates each step row as a PlusACMStep; otherwise it keeps the
 * behaviour of its MboSet base class.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusACMStepSet extends MboSet implements PlusACMStepSetRemote {
	public PlusACMStepSet(MboServerInterface ms) throws RemoteException
	{ 
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusACMStep(ms);
	}
}
