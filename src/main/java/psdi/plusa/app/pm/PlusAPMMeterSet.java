package psdi.plusa.app.pm;

import java.rmi.RemoteException;

import psdi.app.pm.PMMeterSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusAPMMeterSet extends PMMeterSet implements PlusAPMMeterSetRemote {
	public PlusAPMMeterSet(MboServerInterface ms) throws MXException,
			RemoteException {
		super(ms);
	}

	// override getMboInstance to return a PlusAPMMeter object rather than the
	// parent PMMeter
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusAPMMeter(ms);
	}
}
