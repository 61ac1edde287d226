package psdi.plusa.app.masterpm;

import java.rmi.RemoteException;

import psdi.app.masterpm.MasterPMMeterSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Meter set whose getMboInstance makes each row a PlusAMasterPMMeter, so those rows use the PlusA
 * copy and save handling.
 */
public class PlusAMasterPMMeterSet extends MasterPMMeterSet implements PlusAMasterPMMeterSetRemote
{
	public PlusAMasterPMMeterSet(MboServerInterface mboserverinterface) throws MXException, RemoteException
	{
		super(mboserverinterface);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusAMasterPMMeter(ms);
	}
}
