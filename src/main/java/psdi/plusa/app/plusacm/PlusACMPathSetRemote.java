/*
 * Hierarchical set contract adding one void calculateSteps call that can throw MXException or
 * RemoteException.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import psdi.plusa.mbo.RapHierarchicalMboSetRemote;
import psdi.util.MXException;

public interface PlusACMPathSetRemote extends RapHierarchicalMboSetRemote {
	public void calculateSteps() throws MXException, RemoteException;
}
