/*
 * Extends the hierarchical remote row contract with LCN calls: separate, split, roll back, set,
 * reset and check an old LCN. It also declares a position change driven by two booleans, a flag
 * update from another row, and display and parent queries.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import java.util.List;
import psdi.mbo.MboRemote;
import psdi.plusa.mbo.RapHierarchicalMboRemote;
import psdi.util.MXException;

public interface PlusACMBuildRemote extends RapHierarchicalMboRemote {
	public void separateLCNSuffix(String lcnStructure) throws RemoteException, MXException;

	/**
	 * Returns a raw List, so elements come back as Object and need a cast.
	 */
	public List splitLCN(String structure) throws RemoteException, MXException;

	public void rollBackLCN() throws RemoteException, MXException;

	public void setOldLCN() throws RemoteException, MXException;

	public boolean isModifiedLCN() throws RemoteException;

	public void resetOldLCN() throws RemoteException;

	public void changePosition(boolean up, boolean dirUp) throws MXException, RemoteException;

	public void updateFlags(MboRemote bomItem) throws MXException, RemoteException;

	public String displayLine() throws RemoteException;

	public boolean hasParent() throws RemoteException;
}
