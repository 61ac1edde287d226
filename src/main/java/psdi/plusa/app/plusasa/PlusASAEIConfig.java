/*
 * Business object for PlusASAEIConfig rows that adds no behavior beyond the base Mbo.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PlusASAEIConfig extends Mbo implements PlusASAEIConfigRemote {
	public PlusASAEIConfig(MboSet ms) throws RemoteException {
		super(ms);
	}
}
