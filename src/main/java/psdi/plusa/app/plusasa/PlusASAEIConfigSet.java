/*
 * Set whose records are created as PlusASAEIConfig objects; it adds nothing else to the base set.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusASAEIConfigSet extends psdi.mbo.MboSet implements
		PlusASAEIConfigSetRemote {
	public PlusASAEIConfigSet(MboServerInterface msi) throws RemoteException {
		super(msi);
	}

	/**
	 * Factory hook that the base set calls for each row it builds.
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusASAEIConfig(ms);
	}
}
