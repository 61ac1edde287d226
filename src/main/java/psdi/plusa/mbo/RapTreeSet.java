/*
 * Remote interface for a record set that also keeps a tree of nodes. It issues node indexes,
 * registers and finds nodes by string key, and records a node's updates as an action with string
 * parameters. It also adds, inserts or deletes child nodes by parent key and position. Most calls
 * can raise RemoteException, and isTreeEnabled can also raise MXException.
 */
package psdi.plusa.mbo;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/** A set of tree nodes with its registry, client updates and construction parameters (RapHierarchicalMboSet). */
public interface RapTreeSet extends MboSetRemote {
    int nextNodeIndex() throws RemoteException;
    void addTreeNode(String key, RapTreeNode node) throws RemoteException;
    RapTreeNode getTreeNode(String key) throws RemoteException;
    boolean isTreeEnabled() throws MXException, RemoteException;
    void addUpdate(RapTreeNode node, String action, String[] params) throws RemoteException;
    void displayExpand(RapTreeNode node) throws RemoteException;
    /**
     * The batch calls split the work: this one takes the parent key, start position and count, and
     * addNodesAdd takes each node.
     */
    void addNodesStart(String key, int at, int count) throws RemoteException;
    void addNodesAdd(RapTreeNode node) throws RemoteException;
    void addNodesFinish() throws RemoteException;
    void insertNode(String key, int at, RapTreeNode node) throws RemoteException;
    void deleteNode(String key, int at, String childKey) throws RemoteException;
    void setNodeRepresentation(RapTreeNode node) throws RemoteException;
    Vector mboVec() throws RemoteException;
    void initConstruction();
    void set(Object o);
    Vector params();
    Object p(int i);
}
