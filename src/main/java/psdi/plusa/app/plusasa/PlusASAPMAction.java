package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

/**
 * A secondary-PM action of a PM. Instances come from PlusASAPMActionSet.
 */
public class PlusASAPMAction extends Mbo
{
	public PlusASAPMAction(MboSet ms) throws RemoteException {
		super(ms);
	}
}
