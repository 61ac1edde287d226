/*
 * Set whose rows are each created as a PlusALFEvent, so every loaded row computes its calculated
 * fields.
 */
package psdi.plusa.app.plusalf;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusALFEventSet extends MboSet implements PlusALFEventSetRemote
{
	public PlusALFEventSet ( MboServerInterface ms ) throws RemoteException
	{
		super( ms );
	}
	
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusALFEvent( ms );
	}
}
