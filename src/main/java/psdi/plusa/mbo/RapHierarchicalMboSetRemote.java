/*
 * Extends the connection-aware set contract with tree operations addressed by string node keys.
 * These cover node lookup by key or unique ID, paged child reads returning rows of MboValueData,
 * child counts, checkbox toggling and pending updates. String getters supply filter and sort
 * settings, and filters travel as attribute-name and value arrays.
 */
package psdi.plusa.mbo;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValueData;
import psdi.util.MXException;

/** Remote view of RapHierarchicalMboSet: paging, filtering and updates of a tree for the tree control. */
public interface RapHierarchicalMboSetRemote extends RapMboSetRemote {
    MboRemote getRapMboForUniqueId(long id) throws MXException, RemoteException;
    RapTreeNode getTreeNode(String key) throws RemoteException;
    MboValueData[] getSibling(String tree, String key, String[] attrs, int offset) throws MXException, RemoteException;
    void toggleCheckbox(String tree, String key) throws MXException, RemoteException;
    /**
     * Returns a raw Vector, so element types are unchecked at compile time.
     */
    Vector getUpdates() throws RemoteException;
    MboValueData[][] getPage(String key, String[] attrs, int skip, int pageSize) throws MXException, RemoteException;
    /**
     * Widens the first getPage with filter arrays, a search string and a fetchParents flag.
     */
    MboValueData[][] getPage(String key, String[] attrs, String[] filterAttrs, String[] filterValues, int skip, int pageSize, String searchValue, boolean fetchParents) throws MXException, RemoteException;
    int childCount(String key) throws MXException, RemoteException;
    int childCount(String key, String[] filterAttrs, String[] filterValues) throws MXException, RemoteException;
    String getFilterFields() throws MXException, RemoteException;
    String getSortFields() throws MXException, RemoteException;
    String getSortLabels() throws MXException, RemoteException;
    String getSortPresets() throws MXException, RemoteException;
}
