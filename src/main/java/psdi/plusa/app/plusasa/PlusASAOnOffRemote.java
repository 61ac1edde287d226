/*
 * Hierarchical remote row contract adding an install/remove action, an offset update and a boolean
 * offset check. It also adds five getters that each return a related row, a linearity check and a
 * parent setter.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;
import psdi.mbo.MboRemote;
import psdi.plusa.mbo.RapHierarchicalMboRemote;
import psdi.plusa.mbo.RapTreeNode;
import psdi.util.MXException;

/**
 * On/off record: a node of the as-installed tree.
 */
public interface PlusASAOnOffRemote extends RapHierarchicalMboRemote {
	void installRemove() throws RemoteException, MXException;
	void updateOffsetsForCounts() throws RemoteException, MXException;
	boolean lifeOffsetsEnabled() throws RemoteException, MXException;
	MboRemote eiSAOnOff() throws RemoteException, MXException;
	MboRemote parentSAOnOff() throws RemoteException, MXException;
	MboRemote nhEISAOnOff() throws RemoteException, MXException;
	MboRemote eiInstallPointBuild() throws RemoteException, MXException;
	MboRemote getRelatedBuild() throws RemoteException, MXException;
	boolean isLinear() throws RemoteException, MXException;
	/**
	 * Only this member declares just RemoteException, and it takes the parent as a RapTreeNode
	 * rather than as a row.
	 */
	void setParentIfNull(RapTreeNode parent) throws RemoteException;
}
