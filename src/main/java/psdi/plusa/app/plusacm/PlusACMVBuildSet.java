/*
 * Set class whose factory method builds each row as a PlusACMVBuild; all other behaviour comes
 * from MboSet.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusACMVBuildSet extends MboSet implements PlusACMVBuildSetRemote {
	public PlusACMVBuildSet(MboServerInterface ms) throws RemoteException
	{ 
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusACMVBuild(ms);
	}
}
