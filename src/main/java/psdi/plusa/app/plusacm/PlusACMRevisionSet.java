/*
 * Set class whose factory method makes each row a PlusACMRevision, so defaulting, status and
 * delete cascading apply to every loaded or added row.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusACMRevisionSet extends MboSet implements PlusACMRevisionSetRemote {
	public PlusACMRevisionSet(MboServerInterface ms) throws RemoteException
	{ 
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusACMRevision(ms); 
	}
}
