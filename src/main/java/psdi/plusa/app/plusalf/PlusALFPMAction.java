package psdi.plusa.app.plusalf;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

/**
 * A secondary master-PM action of a master PM. Instances come from PlusALFPMActionSet.
 */
public class PlusALFPMAction extends Mbo
{
	public PlusALFPMAction(MboSet ms) throws RemoteException {
		super(ms);
	}
}
