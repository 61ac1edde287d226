/*
 * Set whose rows are created as PlusALFPMAction objects; beyond choosing that row class, it adds
 * nothing to the standard set behaviour.
 */
package psdi.plusa.app.plusalf;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusALFPMActionSet extends MboSet implements PlusALFPMActionSetRemote
{
	public PlusALFPMActionSet ( MboServerInterface ms ) throws RemoteException
	{
		super( ms );
	}
	
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusALFPMAction( ms );
	}
}
