package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Registration history of an end item.
 */
public interface PlusASAEIRegSetRemote extends MboSetRemote {
	void updateFromRegistration() throws RemoteException, MXException;
}
