/*
 * Carries one pending update for a tree node as a serializable value: the node, an update-type
 * string and a parameter array, all set once through init. Object name and key are read from the
 * node on every call, and toString renders the update; for example type "ADD" with params
 * {"a","b"} gives "ADD obj_key -> a;b;".
 */
package psdi.plusa.mbo;

import java.io.Serializable;
import java.rmi.RemoteException;

import psdi.util.MXException;

public class RapTreeUpdate implements Serializable {
	private RapTreeNode m_rapTreeNode;
	private String m_sUpdateType;
	/**
	 * Kept as passed in, so params() and p(i) read this array directly and p(i) is limited only by
	 * its bounds.
	 */
	private String[] m_params;
	
	public RapTreeUpdate(RapTreeNode rapTreeNode, String sUpdateType, String[] params) {
		init(rapTreeNode, sUpdateType, params);
	}
	
	private void init(RapTreeNode rapTreeNode, String sUpdateType, String[] params) {
		m_rapTreeNode = rapTreeNode;
		m_sUpdateType = sUpdateType;
		m_params = params;
	}

	public String getObjectName() throws MXException, RemoteException {
		return m_rapTreeNode.objectName();
	}
	
	public String getKey() throws MXException, RemoteException {
		return m_rapTreeNode.key();
	}
	
	public String getType() {
		return m_sUpdateType;
	}
	
	public int params() { return m_params.length; }
	public String p(int i) { return m_params[i]; }
	
	@Override
	public String toString() {
		String sObjectName = "", sKey = "";
		try {
			sObjectName = getObjectName();
			sKey = getKey();
		} catch(Exception e) {
			// fall back to empty object name and key
		}
		String sMsg = "" + getType() + " ";
		sMsg += sObjectName + "_" + sKey + " -> ";
		for(int i=0; i<m_params.length; i++)
			sMsg += p(i) + ";";
		
		return sMsg;
	}
	
}
