/*
 * Remote row contract adding one boolean query that may throw MXException.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;
import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusACACatRemote extends MboRemote {
	public boolean isEndItem() throws RemoteException, MXException;
}
