package psdi.plusa.mbo;

import java.rmi.RemoteException;

/** Remote view of RapHierarchicalMbo: a business object that is a tree node. */
public interface RapHierarchicalMboRemote extends RapMboRemote, RapTreeNode {
    boolean alreadyBeenExpanded() throws RemoteException;
}
