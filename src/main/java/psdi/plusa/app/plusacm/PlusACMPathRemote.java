/*
 * Hierarchical row contract adding PathSteps, which returns a String and declares only
 * RemoteException.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import psdi.plusa.mbo.RapHierarchicalMboRemote;

public interface PlusACMPathRemote extends RapHierarchicalMboRemote {
	public String PathSteps() throws RemoteException;
}
