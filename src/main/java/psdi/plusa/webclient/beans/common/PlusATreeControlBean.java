/*
 * Drives a paged hierarchical tree whose data comes from a RapHierarchicalMboSetRemote, and keeps
 * a separate detail data bean in step with the selected node. Selecting a node goes through
 * selectnode or selectnodeDirect. These position the tree's set with getMboForUniqueId, then
 * requery the detail bean with updateSelectedDataSrc. Paging, sibling, child count, checkbox, sort
 * and filter requests are passed straight to the hierarchical set, so the bound set must implement
 * that interface. Selection state, the cached tree string and the accumulated node updates live in
 * fields; initialize resets the selection when the application's main record changes.
 */
package psdi.plusa.webclient.beans.common;

import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.plusa.mbo.RapHierarchicalMboSet;
import psdi.plusa.mbo.RapHierarchicalMboSetRemote;
import psdi.plusa.mbo.RapTreeUpdate;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;
import psdi.webclient.beans.common.TreeControlBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;
import psdi.webclient.system.runtime.WebClientRuntime;

public class PlusATreeControlBean extends TreeControlBean
{
    /**
     * Node found by the last successful getMboForUniqueId lookup during selection; it is null when
     * no node matched.
     */
    protected MboRemote currentMbo;
    protected String rootNodeID = "";
    /**
     * Previous non-null selection, used by getSelectedNodeID as a fallback after the selection is
     * cleared.
     */
    protected String lastSelectedNodeID = null;
    protected String selectedNodeID = null;
    protected String cachedTree = "";
    /**
     * Fallback detail bean id, used when the current event handler has no selectednodedatasrc
     * property.
     */
    protected String selDataSrcId = "";
    /**
     * Unique id of the application's main record when the tree state was last reset; a different
     * id means the tree must start over.
     */
    protected long appUID;

	protected void initialize() throws MXException, RemoteException
	{
		super.initialize();
        if (appUID != app.getAppBean().getUniqueIdValue())
        {
            // must be a new application so reset the state of the tree.
            appUID = app.getAppBean().getUniqueIdValue();
            setSelectedNodeID(null);
            
            // The detail bean is emptied so it does not keep showing a node from the previous
            // record; a failure to clear it is only printed.
            String selectedNodeDataSrcId = clientSession.getCurrentEventHandler().getProperty("selectednodedatasrc");
            if (!selectedNodeDataSrcId.equals(""))
            {
            	DataBean selectedNodeDataBean = clientSession.getDataBean(selectedNodeDataSrcId);
            	try {
            		selectedNodeDataBean.clearBean();
            	}
            	catch (Exception e) {
            		e.printStackTrace();
            	}
            }
        }
	}
	
	/**
	 * Returns the display-line updates from the bean named by the control's nodeupdatesource
	 * property, or null when that property is empty or the bean is missing. The named bean must be
	 * a PlusAVTSrcDataBean.
	 */
	public Hashtable treeGetDisplayLineUpdates (String controlInstanceId)
	{
		Hashtable updates = null;
		String dataBeanId;
		DataBean updateBean;
		
		WebClientEvent event = clientSession.getCurrentEvent();
		dataBeanId = event.getWebClientSession().getControlInstance(controlInstanceId).getProperty("nodeupdatesource");
		if (dataBeanId != null && !dataBeanId.equals("")) {
			updateBean = clientSession.getDataBean(dataBeanId);
			if (updateBean != null && !updateBean.equals(""))
				updates = ((PlusAVTSrcDataBean)updateBean).getDisplayLineUpdates();
		}
		
		return updates;
	}
	
	
	public int selectnode() throws MXException, RemoteException
	{
		WebClientEvent event = clientSession.getCurrentEvent();
		
		return selectnodeDirect(clientSession.getRequest().getParameter("property"), event.getValueString());
	}
	
	/**
	 * The superclass selection runs only when both an object name and a non-empty id are given. An
	 * empty id selects the first row of the set, or id "0" when the set is empty. The id is parsed
	 * with the default locale's NumberFormat, and an unparsable id skips positioning and the
	 * detail refresh. The method returns 1 in every case.
	 */
	public int selectnodeDirect(String objectname, String uniqueidvalue) throws MXException, RemoteException
	{
		if (!WebClientRuntime.isNull(objectname))
		{
			this.objectname = objectname;
		}
		
		if (objectname != null && uniqueidvalue != null && !uniqueidvalue.equals(""))
			super.selectnode();
			
		this.uniqueidvalue = uniqueidvalue;
		
		try
		{
			if (WebClientRuntime.isNull(this.uniqueidvalue))
			{
				// If no uniqueid is passed in select first node
				MboRemote mbo = getMbo(0);
				if (mbo != null)
					this.uniqueidvalue = ""+mbo.getUniqueIDValue();
				else
					this.uniqueidvalue = "0";
			}
			
			currentMbo = getMboForUniqueId(NumberFormat.getInstance().parse(this.uniqueidvalue).longValue());
            clientSession.getCurrentEventHandler().setProperty("uniqueidvalue", this.uniqueidvalue);
            updateSelectedDataSrc(this.uniqueidvalue);
		}
		catch (ParseException exp)
		{
			// Do nothing
		}
		return 1;
	
	}
	public void setSelDataSrcName(String dataBeanId)
	{
		this.selDataSrcId = dataBeanId;
	}
	public void updateSelectedDataSrc(String uniqueid) 
	{
		// The event handler's property takes priority over selDataSrcId; if both are empty, no
		// detail bean is refreshed.
		String selectedDataBeanId = clientSession.getCurrentEventHandler().getProperty("selectednodedatasrc");
		
		if (selectedDataBeanId == null || selectedDataBeanId.equals(""))
			selectedDataBeanId = selDataSrcId;
		if (!selectedDataBeanId.equals(""))
		{
	        DataBean selectedDataBean = clientSession.getDataBean(selectedDataBeanId);
			
			try
			{
				// Pending edits in the detail bean are saved before it is requeried, otherwise the
				// reset would drop them.
				if (selectedDataBean.count() > 0)
					selectedDataBean.save();
				
                // Round-tripping through NumberFormat strips grouping, e.g. "1,234" in an English
                // locale parses to 1234 and becomes "1234", which suits the query condition.
                String uniqueidfixed = NumberFormat.getInstance().parse(uniqueid).toString();
                // The detail set gets the tree set's owner so the requery runs in the same owner
                // context as the tree.
                selectedDataBean.getMboSet().setOwner(this.getMboSet().getOwner());
                selectedDataBean.setQbe(selectedDataBean.getUniqueIdName(), uniqueidfixed);                    
                selectedDataBean.reset();
                if (selectedDataBean.count() > 0)
                	selectedDataBean.setCurrentRow(0);
			}
			catch (Exception exp)
			{
				// Errors are printed and MXExceptions are shown to the user; selection goes on
				// without a refreshed detail.
				exp.printStackTrace();
				if (exp instanceof MXException)
				{
					MXException mxe = (MXException)exp;
					clientSession.showMessageBox(clientSession.getCurrentEvent(), mxe.getErrorGroup(), mxe.getErrorKey(), mxe.getParameters());
				}
			}
		}
	}
	
	public void clearSelectedDataSrc(String dataBeanId) 
	{
		if (!dataBeanId.equals(""))
		{
	        DataBean selectedDataBean = clientSession.getDataBean(dataBeanId);
			
			try
			{
                selectedDataBean.getMboSet().setOwner(this.getMboSet().getOwner());
                // The condition 1=2 matches no row, so after the reset the bean shows an empty
                // set.
                selectedDataBean.setQbe("1=2");                    
                selectedDataBean.reset();
			}
			catch (Exception exp)
			{
				exp.printStackTrace();
			}
		}
	}

	/**
	 * Setting a new root also discards all updates gathered by getUpdates.
	 */
	public void setRootNodeID(String rn) {this.rootNodeID = rn;updates = new HashMap();}
	public String getRootNodeID() {return rootNodeID;} 

	/**
	 * The old value is remembered only when it was non-null and differs. Setting "A" and then null
	 * leaves lastSelectedNodeID as "A".
	 */
	public void setSelectedNodeID(String sn) {
        if (this.selectedNodeID != null && !this.selectedNodeID.equals(sn))
            this.lastSelectedNodeID = this.selectedNodeID;
        this.selectedNodeID = sn;
    }
	/**
	 * A null selection falls back to the last one and is stored again, so after the example above
	 * this returns "A".
	 */
	public String getSelectedNodeID() {
        if (this.selectedNodeID == null)
            this.selectedNodeID = this.lastSelectedNodeID;
        return selectedNodeID;
    } 
	
	public void setCachedTree(String tree) {cachedTree = tree;} 
	public String getCachedTree() {return cachedTree;} 

	/**
	 * Negative ids, or a bean with no set, return null without touching the set. The query is
	 * reset first so that the node is looked up in the whole hierarchy, not just a filtered set.
	 */
	public MboRemote getMboForUniqueId(long uniqueid) throws MXException, RemoteException
	{
		MboRemote mbo = null;
		if (uniqueid >= 0 && getMboSet() != null)
		{
			mboSetRemote.resetQbe();
			mbo = (MboRemote) ((RapHierarchicalMboSetRemote) mboSetRemote).getTreeNode(""+uniqueid);

			if (mbo != null)
			{
				invalidateTableData();
				setCurrentRecordData(mbo);
				// position the set on the selected node
				mboSetRemote.getMboForUniqueId(uniqueid);
				// invalidateTableData() trashes the currentRow so lets set it back to the real value real quick ...
        			currentRow = mboSetRemote.getCurrentPosition();
				tableStateFlags.setFlag(256L, true);
		    }
		}
		return mbo;
	}
	
	/**	  
	 * Initializes the mbo that will provide the raw data for the hierarchical 
	 * tree.
	 * 
	 * @param setName the name of the object to serve as the mboset of this bean
	 * @param parent attribute to use to for node parenting. 
	 * @param child attribute to use to for node naming. 
	 */
	public void setHierarchy(String setName, String parent, String child) throws MXException, RemoteException
	{
		// create an empty set if none exists yet.
		if (getMboSet() == null)
		{
			// The empty set is built with the user info of the application's current record, so
			// that record must exist when the hierarchy is set up.
			mboSetRemote = MXServer.getMXServer().getMboSet
				(setName,app.getAppBean().getMbo().getUserInfo());
			mboSetRemote.setWhere("1=2");
			mboSetRemote.reset();
		}
		super.setHierarchy(setName,parent,child);
	}

	
	/**
	 * gets previous or next MBO
	 */
	public Object[] getSibling (String key, String[] attributes, int delta) throws MXException, RemoteException
	{
		return ((RapHierarchicalMboSetRemote)getMboSet()).getSibling(objectname,key,attributes,delta);
	}

	/**
	 * toogle the checked state of a checkbox in the tree
	 */
	public void toggleCheckbox(String cbid) throws MXException, RemoteException
	{
		// cbid is a string containing the element id for the checkbox;
		// the node id follows the object name and precedes a 9 character suffix.
		String nodeid = cbid.substring(cbid.indexOf(objectname)+objectname.length()+1,cbid.length()-9);
		((RapHierarchicalMboSetRemote)getMboSet()).toggleCheckbox(objectname,nodeid);
	}

	/**
	 * toogle the checked state of a checkbox in the tree, same as
	 * toggleCheckbox but uses objectname, key identify the checkbox
	 */
	public void toggleCheckboxDirect(String objectname,String key) throws MXException, RemoteException
	{
		((RapHierarchicalMboSetRemote)getMboSet()).toggleCheckbox(objectname,key);
	}

	/**
	 * get refresh flag so we know if we need to update the selected data source
	 */
	public boolean getRefreshFlag() throws MXException, RemoteException
	{
		return ((RapHierarchicalMboSet)getMboSet()).getRefreshFlag();
	}

	/**
	 * Updates accumulate across calls, keyed by node key and update type, until setRootNodeID
	 * replaces the map.
	 */
	protected HashMap updates = new HashMap();
	
	/**
	 * get list of updates from last update event
	 */
	public Vector getUpdates() throws MXException, RemoteException
	{
		Vector returnvector = null;

		Vector updatevector = ((RapHierarchicalMboSetRemote)getMboSet()).getUpdates();
		Iterator iter = updatevector.iterator();
		while (iter.hasNext())
		{
			RapTreeUpdate update = (RapTreeUpdate)iter.next();
			// An update with key "100" and type "ADD" is stored under "100|ADD", so a later update
			// with the same key and type replaces the earlier one.
			updates.put(update.getKey()+"|"+update.getType(),update);
		}

		returnvector = new Vector();
		returnvector.addAll(updates.values());
		
		return returnvector;
	}
	
	
	/**
	 * get page
	 */
	public Object[][] getPage(String key, String[] fields, int level, int deltasize) throws MXException, RemoteException
	{
	    return ((RapHierarchicalMboSetRemote)getMboSet()).getPage(key,fields,level,deltasize);
	}

	public Object[][] getPage(String key, String[] fields, String[] indices, String[] values, int level, int deltasize, String expressionIds, boolean getChecked) throws MXException, RemoteException
	{
	    return ((RapHierarchicalMboSetRemote)getMboSet()).getPage(key,fields,indices,values,level,deltasize,expressionIds,getChecked);
	}

	/**
	 * return child count for key
	 */
	public int childCount(String key) throws MXException, RemoteException	
	{
		return ((RapHierarchicalMboSetRemote)getMboSet()).childCount(key);
	}
	
    public int childCount(String key,String[] fields, String[] values) throws MXException, RemoteException
    {
        return ((RapHierarchicalMboSetRemote)getMboSet()).childCount(key,fields,values);
    }

	
	/**
	 * The four getters below return null when the bean has no set, instead of failing.
	 */
	public String getFilterFields() throws MXException, RemoteException {
		RapHierarchicalMboSetRemote rapMboSetRemote = (RapHierarchicalMboSetRemote)getMboSet();
		String fields = null;
		
		if (rapMboSetRemote != null)
			fields = rapMboSetRemote.getFilterFields();
		
		return fields;
	}
	
	public String getSortFields() throws MXException, RemoteException {
		RapHierarchicalMboSetRemote rapMboSetRemote = (RapHierarchicalMboSetRemote)getMboSet();
		String fields = null;
		
		if (rapMboSetRemote != null)
			fields = rapMboSetRemote.getSortFields();
		
		return fields;
	}
	
	public String getSortLabels() throws MXException, RemoteException {
		RapHierarchicalMboSetRemote rapMboSetRemote = (RapHierarchicalMboSetRemote)getMboSet();
		String fields = null;
		
		if (rapMboSetRemote != null)
			fields = rapMboSetRemote.getSortLabels();
		
		return fields;
	}
	
	public String getSortPresets() throws MXException, RemoteException {
		RapHierarchicalMboSetRemote rapMboSetRemote = (RapHierarchicalMboSetRemote)getMboSet();
		String fields = null;
		
		if (rapMboSetRemote != null)
			fields = rapMboSetRemote.getSortPresets();
		
		return fields;
	}

	/**
	 * The page size is the PLUSAVTREEPAGESIZE system variable, read at the organization or site
	 * level of the tree set's owner.
	 */
	public int getPageSize() throws MXException, RemoteException 
	{
		MaxVarServiceRemote mvsr = ((MaxVarServiceRemote)MXServer.getMXServer().lookup("MAXVARS"));
		return mvsr.getInt("PLUSAVTREEPAGESIZE", getMboSet().getOwner().getOrgSiteForMaxvar("PLUSAVTREEPAGESIZE"));
	}

}
