/*
 * Declares tree-node navigation by key, top, parent, level and sibling offset, with children given
 * as a raw Vector or a RapTreeSet. It also declares child counts with optional attribute-value
 * filters, expansion of one node, filtered or whole-tree, and building and replaying an expanded
 * list. Every method declares MXException and RemoteException.
 */
package psdi.plusa.mbo;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.util.MXException;

/** A node of a RapTreeSet (implemented by RapHierarchicalMbo). */
public interface RapTreeNode {
    String objectName() throws MXException, RemoteException;
    String key() throws MXException, RemoteException;
    RapTreeNode top() throws MXException, RemoteException;
    RapTreeNode parent() throws MXException, RemoteException;
    int level() throws MXException, RemoteException;
    Vector children() throws MXException, RemoteException;
    RapTreeSet childSet() throws MXException, RemoteException;
    RapTreeNode sibling(int offset) throws MXException, RemoteException;
    boolean hasChildren() throws MXException, RemoteException;
    int numberOfChildNodes() throws MXException, RemoteException;
    int numberOfChildren(String[] attrs, String[] values) throws MXException, RemoteException;
    void expand(boolean fetchChildren) throws MXException, RemoteException;
    /**
     * This overload takes the same filter arrays, search string and fetchParents flag as the set's
     * filtered getPage.
     */
    void expand(boolean fetchChildren, String[] attrs, String[] values, String searchValue, boolean fetchParents) throws MXException, RemoteException;
    void expandAll() throws MXException, RemoteException;
    void checkBoxChanged() throws MXException, RemoteException;
    void buildExpandedList(Vector expanded, boolean force) throws MXException, RemoteException;
    void reExpand(Vector expanded) throws MXException, RemoteException;
    void refreshRepresentation() throws MXException, RemoteException;
}
