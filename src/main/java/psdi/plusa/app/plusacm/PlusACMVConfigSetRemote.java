/*
 * Remote set contract adding one void setDistinct call that takes no arguments.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import psdi.mbo.MboSetRemote;

public interface PlusACMVConfigSetRemote extends MboSetRemote {
	public void setDistinct() throws RemoteException;
}
