package psdi.webclient.components;

import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.plusa.mbo.RapTreeUpdate;
import psdi.plusa.webclient.beans.common.PlusATreeControlBean;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.webclient.system.controller.ComponentInstance;

/*
 *
 * This class is the class for the Tree Control
 * 
 */
public class VTree extends ComponentInstance
{
  private String dataBeanName = "";
  private String keyattribute = "";
  private int treePageSize = 5; //default value
  String[] dataattributes;
  private String selNodeUID = "";
  private int testDataIdx = 0;


	//we need these because the way iteration works, we can't 
	//return the right object to the vm page, so we need it to
	//persist on the object
  private Hashtable<String, String> textUpdates = null;
  private Hashtable<String, Integer> refreshMarkers = null;
  private String[] filterFields;
  private String[] sortFields;
  private String[] sortLabels;
  private String[] sortPresets;
  private aTreeNode treeNodes;
  private aTreeNode curTreeNode;

	private boolean branchedOut;
    private boolean branchedIn;

    /**
	 * This is our tree node. Picture is kind of a wheel with spokes. Each spoke
	 * has a series of nodes attached to it at various hubs along the way. Those
	 * nodes may have sub spokes coming out of them leading to other
	 * nodes.....and so on and so forth...
	 */
    private class aTreeNode
    {
		/**
		 * Our parent node
		 */
		public aTreeNode parentNode;
		/**
		 * The next node on the current radius of the spoke.
		 */
		public aTreeNode nextSibling;
		/**
		 * The nodes below the current node
		 */
		public aTreeNode[] childNodes;
		/**
		 * Contains the node data used to populate the node on the screen.
		 */
		public String[] nodeData;
		/**
		 * Filter value underneath the node.
		 */
		public String[] filterValues = initFilterValues(filterFields.length);
		/**
		 * Sort direction per sort field, starting from the presets.
		 */
		public String[] storeSort = sortPresets.clone();
		
		/**
		 * Fields and values we will be sorting our tree on.
		 */
		public String sortField = sortFields[0];
		public String sortValue = sortPresets[0];
		/**
		 * If we've rendered.
		 */
		public boolean rendered;
        /**
		 * Determines whether the filter of the node is expanded.
		 */
        public boolean filterExpanded;
        /**
		 * If this place holder.
		 */
        public boolean placeholder;
        /**
		 * Total chilren when we get the page.
		 */
        public int totalChildren;
		/**
		 * The page we're on when we get the children.
		 */
        public int curPage;
    }



	/**
	 * Build our nodes
	 */
    public void initialize()
    {
        dataBeanName = getControl().getParentInstance().getProperty("databean");
		keyattribute = getControl().getProperty("keyattribute");
		treePageSize = getPageSize();
		try
		{
			// These must be loaded before any aTreeNode is built. The node field initializers read
			// filterFields, sortFields and sortPresets, and fail while these are null.
			getFilterFields();
			getSortFields();
			getSortLabels();
			getSortPresets();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
        
        if (getControl().getProperty("refreshtreeevent").equals("true"))
            refreshTheTree();
        
        if (treeNodes != null)
        {
            aTreeNode newRoot = new aTreeNode();
            newRoot = initListData(dataBeanName,treePageSize);
            // The same root ID means the existing expanded tree is kept. A different root, or
            // none, replaces the whole tree, and the selection moves to the new root.
            if (newRoot != null && newRoot.nodeData[1].equals(treeNodes.nodeData[1]))
            {
                //now we need to navigate down the list and expand the path
                //to the selected node
                if (getControl().getProperty("refreshtreeevent").equals("true"))
                {
                    getControl().setProperty("refreshtreeevent", "false");
                    
                    String pages = "";
                    aTreeNode cur = findNode(treeNodes, selNodeUID);
					while (cur.parentNode != null)
					{
                        pages = cur.nodeData[1] + "," + pages;
						cur = cur.parentNode;
                    }
					
                    String[] pageArray = pages.split(",");
                    try
                    {
                        for (int i=0; i < pageArray.length; i++)
						{
                            processChildren(cur);
                            cur = findNode(treeNodes, pageArray[i]);
                        }
						
                        //we then expand the selected node
						cur = findNode(treeNodes, selNodeUID);
                        processChildren(cur);
                        
						if (cur != null && cur.nodeData.length > 0)
                            selectnodeDirect(cur.nodeData[0],cur.nodeData[1]);
                    }
					catch (Exception e)
					{
                        e.printStackTrace();
                    }
                }
            }
			else
			{
                treeNodes = newRoot;
                if (treeNodes == null)
                {
                    // When there is no root, the selected-node data source is cleared so it does
                    // not keep showing a stale record.
                    PlusATreeControlBean dBean = (PlusATreeControlBean) ((psdi.webclient.controls.VTree)getControl()).getDataBean();
                    dBean.clearSelectedDataSrc(getControl().getProperty("selectednodedatasrc"));
                }
				else if (treeNodes != null && treeNodes.nodeData.length > 0)
				{
                    selectnodeDirect(treeNodes.nodeData[0],treeNodes.nodeData[1]);
                }
            }
        }
		else 
		{
			treeNodes = initListData(dataBeanName,treePageSize);
			if (treeNodes != null && treeNodes.nodeData.length > 0)
				selectnodeDirect(treeNodes.nodeData[0],treeNodes.nodeData[1]);
		}
    }



	/**
	 * Create markers up until where we need to expand. Need to have a duplicate
	 * tree as we delete all the stuff in the tree beforehand. We then redo the
	 * stuff as we need it to be in reExpandTree().
	 */
    private void getRefreshMarkers(aTreeNode atn)
    {
        if (atn != null && atn.childNodes != null)
        {
            // Records the current page of every expanded node by its ID. These markers are all
            // that survives the rebuild in refreshTheTree; the rebuilt nodes start with empty
            // filters and the preset sort.
            refreshMarkers.put(atn.nodeData[1], new Integer(atn.curPage));
            for (int i = 0; i < atn.childNodes.length; i++)
            {
                if (atn.childNodes[i].childNodes != null)
                {
                    getRefreshMarkers(atn.childNodes[i]);
                }
            }
        }
    }

	private void reExpandTree(aTreeNode atn)
	{
		if (atn != null)
		{
			Integer markedPage = refreshMarkers.get(atn.nodeData[1]);
			if (markedPage != null)
			{
				try
				{
					atn.curPage = markedPage.intValue();
					processChildren(atn);
					// Only children that were expanded before are reopened, each on its recorded
					// page.
					for (int i = 0; i < atn.childNodes.length; i++)
					{
						if (refreshMarkers.get(atn.childNodes[i].nodeData[1]) != null)
							reExpandTree(atn.childNodes[i]);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
    
    private void refreshTheTree()
    {
        getControl().setProperty("refreshtreeevent", "false");
        
        refreshMarkers = new Hashtable<String, Integer>();
        getRefreshMarkers(treeNodes);        
        
        // The old tree must be scanned for markers before it is replaced here.
        treeNodes = initListData(dataBeanName,treePageSize);

        reExpandTree(treeNodes);
    }


	/*
	 * Define how to handle the filtering exposed to the front end.
	 */
	public String[] initFilterValues(int numFlds)
	{
		// Filled with "" rather than left null because getPageMVD calls equals on every value.
		String[] result = new String[numFlds];
		for (int i = 0; i < numFlds; i++)
		{
			result[i] = "";
		}
		return result;
	}

	public int click() throws RemoteException, MXException
	{
		String value = getWebClientSession().getCurrentEvent().getValue().toString();
		aTreeNode atn = findNode(treeNodes, value);

		// Expanding always starts at page 0. Collapsing drops the child nodes, so their pages,
		// filters and expansion are lost.
		if (atn.childNodes == null)
		{
			atn.curPage = 0;
			processChildren(atn);
		}
		else
		{
			atn.childNodes = null;
		}
		setChangedFlag();
		return 1;
	}

	/**
	 * Process a sort event. Expect incoming to be unid-x-index where index is
	 * the index of the 0 based array.
	 */
	public int sortevt() throws RemoteException, MXException
	{
		String value = getWebClientSession().getCurrentEvent().getValue().toString();
		String[] eventFields = value.split("-x-");
		int sortIndex = Integer.valueOf(eventFields[1]).intValue();		
		//since object name is always first we have to add 1 to the index before going after filters
		//a field with a . in it is not sortable.
		if (sortFields[sortIndex + 1].indexOf(".") > -1)
			return 1;
		//retrieve this node.
		aTreeNode atn = findNode(treeNodes, eventFields[0]);		
		// The stored direction is the string "true" or "false". getPageMVD passes "true" as
		// ascending.
		atn.storeSort[sortIndex + 1] = atn.storeSort[sortIndex + 1].equals("true") ? "false" : "true";
		atn.sortValue = atn.storeSort[sortIndex + 1];
		atn.sortField = sortFields[sortIndex + 1];
		//we process the children based on this new sort
		processChildren(atn);
		setChangedFlag();
		return 1;
	}

	public int filterevt() throws RemoteException, MXException
	{
		String fValues = getWebClientSession().getCurrentEvent().getValue().toString();
		// String.split drops trailing empty parts, so "42-x-pump-x-" yields only two values. The
		// missing slots are padded with "" so that those filters are cleared rather than kept.
		String[] filterValues = fValues.split("-x-");
		String[] tVals = new String[filterFields.length + 1];
		for (int i = 0; i < tVals.length; i++)
		{
			tVals[i] = i < filterValues.length ? filterValues[i] : "";
		}
		aTreeNode cur = findNode(treeNodes, tVals[0]);
		
		for (int i = 1; i < tVals.length; i++)
		{
			cur.filterValues[i-1] = tVals[i];
		}
		processChildren(cur);

		// When the filter matches nothing, a placeholder child is added. The filter row is read
		// through a child's parentNode (getParentFilterExpanded, getParentFilterValue), so without
		// a child the filter could not be shown again.
		if (cur.childNodes.length == 0)
		{
			cur.childNodes = new aTreeNode[1];
			cur.childNodes[0] = new aTreeNode();
			cur.childNodes[0].parentNode = cur;
			cur.childNodes[0].placeholder = true;
			cur.childNodes[0].nodeData = getDummyMVD(1)[0];
		}
		setChangedFlag();
		return 1;
	}

	public int filterexpand() throws RemoteException, MXException
	{
		String value = getWebClientSession().getCurrentEvent().getValue().toString();
		aTreeNode cur = findNode(treeNodes, value);
        cur.filterExpanded = !cur.filterExpanded;
		setChangedFlag();
		return 1;
	}

	public int nextpage() throws RemoteException, MXException
	{
		String value = getWebClientSession().getCurrentEvent().getValue().toString();
		aTreeNode atn = findNode(treeNodes, value);
		
		// Moves forward only while another page exists. With size 5 and 12 children, pages are 0,
		// 1 and 2; from page 2, 3*5=15 is not below 12, so the page stays and is just reloaded.
		if ((atn.curPage + 1) * treePageSize < atn.totalChildren)
			atn.curPage++;
		
		processChildren(atn);
		setChangedFlag();
		return 1;
	}

	public int prevpage() throws RemoteException, MXException
	{
		String value = getWebClientSession().getCurrentEvent().getValue().toString();
		aTreeNode atn = findNode(treeNodes, value);
		
		if (atn.curPage != 0)
			atn.curPage--;
		
		processChildren(atn);
		setChangedFlag();
		return 1;
	}

	/**
	 * We siphon out all the children based on the current node. We use a series
	 * of getters and the aTreenode in order to do this.
	 */
	public void processChildren(aTreeNode aCurNode) throws RemoteException, MXException
	{
		String[][] allChildNodes;
		PlusATreeControlBean dataBean = (PlusATreeControlBean) ((psdi.webclient.controls.VTree)getControl()).getDataBean();
		
		String aCurNodeId = aCurNode.nodeData[1];
		// Offset is page times page size, e.g. page 2 with size 5 starts at row 10.
		Object[][] list = getPageMVD(aCurNodeId,dataattributes,aCurNode.curPage * treePageSize,treePageSize, filterFields, aCurNode.filterValues, aCurNode.sortField, aCurNode.sortValue);
		allChildNodes = list == null ? new String[0][] : mvdToList(list);

		if (allChildNodes != null)
		{
			if (dataBean != null)
				aCurNode.totalChildren = dataBean.childCount(aCurNodeId);
		}

		aCurNode.childNodes = new aTreeNode[allChildNodes.length];

		for (int i = 0; i < allChildNodes.length; i++)
		{
			aCurNode.childNodes[i] = new aTreeNode();
			aCurNode.childNodes[i].nodeData = allChildNodes[i];
			aCurNode.childNodes[i].parentNode = aCurNode;
		}
		// Links each child to the next one, working from the second-to-last child backwards. The
		// last child keeps a null nextSibling, which is what ends a sibling run in the tree walks.
		for (int i = allChildNodes.length - 2; i > -1; i--)
		{
			aCurNode.childNodes[i].nextSibling = aCurNode.childNodes[i + 1];
		}
	}
	
	/**
	 * Retrieve the page size, setup from MaxVar.
	 */
	public int getPageSize()
	{
		int toReturn = 5; //default
		try
		{
			MaxVarServiceRemote mvsr;
            mvsr = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");
			MboRemote mr = null;
			String insertSite = null;
			MboSetRemote msr = getControl().getDataBean().getMboSet();
			if (msr != null)
				mr = msr.getOwner();
			if (mr != null)
				insertSite = mr.getOrgSiteForMaxvar("PLUSAVTREEPAGESIZE");
			// Uses the org or site given for PLUSAVTREEPAGESIZE, falling back to the owner's
			// insert site. With no site, or on any failure, the default of 5 is kept.
			if (mr != null && (insertSite == null || insertSite.equals("")))
				insertSite = mr.getInsertSite();
			if (insertSite != null && !insertSite.equals(""))
				toReturn = mvsr.getInt("PLUSAVTREEPAGESIZE", insertSite);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return toReturn;
	}

	/*
	 * The event value is the object name and the unique ID, separated by ,.
	 */
	public int selectnode() throws RemoteException, MXException
	{
		String params = getWebClientSession().getCurrentEvent().getValue().toString();
		PlusATreeControlBean dataBean = (PlusATreeControlBean) getControl().getDataBean();
		dataBean.selectnode();
		return selectnodeDirect(params.split(",")[0], params.split(",")[1]);
	}

	public int selectnodeDirect(String obName, String uniqueID)
	{
		((psdi.webclient.controls.VTree) getControl()).ignoreSCE();
                selNodeUID = uniqueID;
                        
		PlusATreeControlBean dataBean = (PlusATreeControlBean) ((psdi.webclient.controls.VTree)getControl()).getDataBean();
		dataBean.setuniqueidvalue(uniqueID);
		dataBean.setSelDataSrcName(getControl().getProperty("selectednodedatasrc"));
		
		try
		{
			dataBean.selectnodeDirect(obName, uniqueID);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		
		dataBean.setSelectedNodeID(uniqueID);
                
		((psdi.webclient.controls.VTree) getControl()).listenSCE();
		setChangedFlag();
		return 1;
	}
	
	public void updateDataSrc(String uniqueID)
	{
		PlusATreeControlBean dataBean = (PlusATreeControlBean) ((psdi.webclient.controls.VTree)getControl()).getDataBean();
		dataBean.setSelDataSrcName(getControl().getProperty("selectednodedatasrc"));
		
		try
		{
			dataBean.updateSelectedDataSrc(uniqueID);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}
		
	public int check() throws RemoteException, MXException
	{
		String params = getWebClientSession().getCurrentEvent().getValue().toString();

        String obName = params.split(",")[0];
        String uniqId = params.split(",")[1];
        
                
		// this is actually just a toggle. Whatever happens to the checkbox
		// happens.
		PlusATreeControlBean dataBean = (PlusATreeControlBean) ((psdi.webclient.controls.VTree)getControl()).getDataBean();
		dataBean.toggleCheckboxDirect(obName, uniqId);
        aTreeNode selNode = findNode(treeNodes, uniqId);
		// The parent's current page is reread after the toggle so the sibling rows come from the
		// data bean again.
		if (selNode.parentNode != null)
			processChildren(selNode.parentNode);
        if (selNode.nodeData[5].equals(MXFormat.getDisplayYesValue(getClientLocale())))
            selNode.nodeData[5] = MXFormat.getDisplayNoValue(getClientLocale());
        else
            selNode.nodeData[5] = MXFormat.getDisplayYesValue(getClientLocale());
		setChangedFlag();
		return 1;
	}

	/*
	 * Retrieve the MVD of the tree root data based on the attributes as well as
	 * the key attributes. The Key attribute is the database field that serves
	 * as the key for the object (e.g. workorderid).
	 */
	public aTreeNode initListData(String objectName, int pageSize)
	{
		aTreeNode retVal = null;
		ArrayList attr = new ArrayList();
		attr.add("objectname");
		attr.add(keyattribute);
		attr.add("haschildren");
		attr.add("hasparent");
		attr.add("readonly");
		attr.add("checkbox");
		attr.add("nodeimage");
		attr.add("line");
		attr.add("checkboxvisible");
		dataattributes = new String[attr.size()];
		for (int i = 0; i < attr.size(); i++)
			dataattributes[i] = (String) attr.get(i);
		
		try
		{
			Object[][] list = getTopMVD(dataattributes, pageSize);
			
			if (list != null && list.length > 0)
			{
				retVal = new aTreeNode();
				retVal.nodeData = mvdToList(list)[0];
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return retVal;
	}
	
        private String[][] getDummyMVD(int numNodes)
	{
                // Only the ID (index 1) and the line text (index 7) are filled in; all other
                // columns stay null. testDataIdx keeps counting across calls, so each placeholder
                // gets a new ID, e.g. "3" with text "desc-3".
                String[][] toReturn = new String[numNodes][9];
                        
                for (int i = 0; i < numNodes; i++)
                {
                    int curIdx = testDataIdx++;
                    toReturn[i][1] = curIdx + "";
                    toReturn[i][7] = "desc-" + curIdx;
                }                
                return toReturn;
	}
    
	private String[][] mvdToList(Object[][] mvd)
	{
		// Each row becomes nine strings in the order listed in initListData: 0 object name, 1 key
		// (unique ID), 2 haschildren, 3 hasparent, 4 readonly, 5 checkbox, 6 nodeimage, 7 line
		// text, 8 checkboxvisible. Every lookup by node ID compares against index 1.
		String[][] toreturn = new String[mvd.length][9];
		for (int i = 0; i < mvd.length; i++)
		{
			toreturn[i][0] = ((MboValueData) mvd[i][0]).getData();
			try
			{
				// The key is written with "#0" so it has no grouping separators or decimals, e.g.
				// 12345 gives "12345", not "12,345". It must match the IDs that events send back.
				// A null key value leaves index 1 null.
				DecimalFormat df = new DecimalFormat("#0");
				if (mvd[i][1] != null)
					toreturn[i][1] = df.format(((MboValueData) mvd[i][1]).getDataAsInt());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			toreturn[i][2] = ((MboValueData) mvd[i][2]).getData();
			toreturn[i][3] = ((MboValueData) mvd[i][3]).getData();
			toreturn[i][4] = ((MboValueData) mvd[i][4]).getData();
			toreturn[i][5] = ((MboValueData) mvd[i][5]).getData();
			toreturn[i][6] = ((MboValueData) mvd[i][6]).getData();
			toreturn[i][7] = ((MboValueData) mvd[i][7]).getData();
			toreturn[i][8] = ((MboValueData) mvd[i][8]).getData();
			
		}		
		return toreturn;
	}
	
	private Object[][] getTopMVD(String[] attr, int pageSize)
	{
		Object[][] retVal = null;
		PlusATreeControlBean dataBean = (PlusATreeControlBean) ((psdi.webclient.controls.VTree) getControl()).getDataBean();
		try
		{
			if (dataBean.getMboSet() != null)
				retVal = dataBean.getTop(attr, pageSize);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return retVal;
	}


	public String getStyleUpdate(String unid, String attname)
	{
		String returnVal = "";
		try
		{
			PlusATreeControlBean dataBean = (PlusATreeControlBean) ((psdi.webclient.controls.VTree)getControl()).getDataBean();
			@SuppressWarnings("unchecked")
			Vector<RapTreeUpdate> v = dataBean.getUpdates();
			for (RapTreeUpdate rtu : v)
			{
				// The last matching SetStyle update wins. The attribute name is compared ignoring
				// case; "" is returned when nothing matches or the lookup fails.
				if (rtu.getType().equals("SetStyle") && rtu.getKey().equals(unid) && rtu.p(0).equalsIgnoreCase(attname))
				{

					returnVal = rtu.p(1);
				}
			}		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
        return returnVal;
	}

    private Object[][] getPageMVD(String parentID, String[] attr,
			int offset, int pageLength, String[] filterFlds, String[] filterVals, String orderCol, String orderAsc)
	{
		Object[][] retVal = null;
		PlusATreeControlBean dataBean = (PlusATreeControlBean) ((psdi.webclient.controls.VTree)getControl()).getDataBean();
		String[] newFilterVals = new String[filterVals.length];
		for (int i = 0; i < filterVals.length; i++)
			newFilterVals[i] = filterVals[i].equals("") ? "%" : filterVals[i];
		
		try
		{
			retVal = dataBean.getPage(parentID, attr, filterFlds, newFilterVals, offset, pageLength, orderCol, orderAsc.equals("true"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return retVal;
	}
	
	///////////////////////
	//Functions to support iteration through the tree.
	//////////////////////	
	
	public void initForIteration()
	{
        if (getControl().getProperty("refreshtreeevent").equals("true"))
        {
            refreshTheTree();
        }    
		// Text updates are fetched before the structure rebuild below, as the existing note says.
		PlusATreeControlBean dataBean = (PlusATreeControlBean) ((psdi.webclient.controls.VTree) getControl()).getDataBean();
        textUpdates = dataBean.treeGetDisplayLineUpdates(this.getControl().getProperty("id"));
		curTreeNode = null;
		branchedOut = false;
		branchedIn = false;
		
		//reset the positions
		resetTree();
		
		//if we had a structure change, we redo the structure
		//after we get the text updates
		if (getControl().getProperty("structchangedevent").equals("true"))
		{
			initialize();
            } 
        getControl().setProperty("structchangedevent","false");
	}
	
	public String[] getNodeData()
	{
		return curTreeNode.nodeData;
	}

    public boolean isPlaceHolderNode()
    {
        return curTreeNode.placeholder;
    }
	
	/**
	 *	 We're constantly traversing the tree. We expect the caller
	 *	 to traverse the tree by picking up the data when they can.
	 *	 We don't go back once we've gone foward.
	 *	 
	 *	 Routine: start at the root node the first time.
	 *	 If the current node has children that haven't been rendered yet,
	 *   	go to the first child and set branchedOut to true.
	 *   Otherwise go to the next sibling. If there is none,
	 *   	go to the parent and set branchedIn to true.
	 *   If there is no parent we're back at the root node, in which case there are no more.
	 *         
	 */
	public boolean brachiateTree()
	{
		if (curTreeNode == null)
		{
			if (treeNodes == null)
			{
				return false;
			}
			else
				curTreeNode = treeNodes;
		}
		else if (curTreeNode.childNodes != null && curTreeNode.childNodes.length > 0 && !curTreeNode.childNodes[0].rendered)
		{
			curTreeNode = curTreeNode.childNodes[0];
			branchedOut = true;
		}
		else if (curTreeNode.nextSibling != null)
		{
			curTreeNode = curTreeNode.nextSibling;
		}
		else if (curTreeNode.parentNode != null)
		{
			curTreeNode = curTreeNode.parentNode;
			branchedIn = true;
		}
		else
		{
			return false;
		}
		
		// Passing the selected node during rendering refreshes the selected-node data source every
		// time the tree is drawn.
		if (curTreeNode.nodeData[1].equals(selNodeUID))
		    updateDataSrc(selNodeUID);
            
		if (textUpdates != null)
		{
			// Text updates replace the line text (index 7) on the node itself, so the new text
			// stays for later renders.
			String newName = textUpdates.get(curTreeNode.nodeData[1]);
			if (newName != null)
				curTreeNode.nodeData[7] = newName;
		}
		curTreeNode.rendered = true;
		return true;
	}

	private aTreeNode findNode(aTreeNode from, String nodeid)
	{
		aTreeNode retVal = null;
		aTreeNode curNode = null;
		int keepgoing = 1;
		String rendered = "";
		while (keepgoing > 0)
		{
			if (curNode == null)
				curNode = from;
			else if (curNode.childNodes != null && curNode.childNodes.length > 0 && rendered.indexOf("," + curNode.childNodes[0].nodeData[1] + ",") == -1)
			{
				curNode = curNode.childNodes[0];
				rendered += "," + curNode.nodeData[1] + ",";
			}
			else if (curNode.nextSibling != null)
				curNode = curNode.nextSibling;
			else if (curNode.parentNode != null)
				curNode = curNode.parentNode;
			else
				break;
			
			if (curNode.nodeData[1].equals(nodeid))
				break;
		}
		if (curNode.nodeData[1].equals(nodeid))
			retVal = curNode;
		return retVal;
	}
	
	private void resetTree()
	{
		aTreeNode curNode = null;
		int keepgoing = 1;
		String rendered = "";
		while (keepgoing > 0)
		{
			if (curNode == null)
			{
				if (treeNodes == null)
				{
					break;
				}
				else
					curNode = treeNodes;
			}
			else if (curNode.childNodes != null && curNode.childNodes.length > 0 && rendered.indexOf("," + curNode.childNodes[0].nodeData[1] + ",") == -1)
			{
				curNode = curNode.childNodes[0];
				rendered += "," + curNode.nodeData[1] + ",";
			}
			else if (curNode.nextSibling != null)
				curNode = curNode.nextSibling;
			else if (curNode.parentNode != null)
				curNode = curNode.parentNode;
			else
				break;
			
			curNode.rendered = false;
		}
	}

	public boolean checkBranchedOut()
	{
		// Read-and-clear, so each descent is reported to the page only once.
		boolean toReturn = branchedOut;
		branchedOut = false;
		return toReturn;
	}

	public boolean checkBranchedIn()
	{
		boolean toReturn = branchedIn;
		branchedIn = false;
		return toReturn;
	}
	
	public boolean checkTreeDone()
	{
		// True only on the root: either the first step, or the final climb back after all children
		// were walked.
		return curTreeNode.parentNode == null;
	}
	
	public boolean checkExpanded()
	{
		return curTreeNode.childNodes != null;
	}
	
	public boolean checkHasChildren()
	{
		boolean retVal = false;
		if (curTreeNode.childNodes != null)
			retVal = curTreeNode.childNodes.length > 0;
		if (curTreeNode.nodeData != null)
			retVal = retVal || curTreeNode.nodeData[2].equalsIgnoreCase("Y");
		return retVal;
	}

	public String getSelNode()
	{
		return selNodeUID;
	}
	
	//1 based
	public String getFBState()
	{
		String retVal = "";
		
		aTreeNode parent = curTreeNode.parentNode;
		// Record numbers are 1-based. With size 5 and 12 children, page 1 shows 6 to 10 and page 2
		// shows 11 to 12, with the last record capped at the total. The current node needs a
		// parent, so this never applies to the root.
		int firstRec = parent.curPage * treePageSize + 1;
		int lastRec = parent.totalChildren > firstRec + treePageSize - 1 ? firstRec + treePageSize - 1 : parent.totalChildren;
		Object[] params = { "" + firstRec, "" + lastRec,
				"" + parent.totalChildren };
		retVal = getWebClientSession().getMaxMessage("jspmessages", "tabledisplaymsgcount").getMessage(params);
		return retVal;
	}
	
	public String getYesValue()
	{
		return MXFormat.getDisplayYesValue(getClientLocale());
	}
	
	public Locale getClientLocale()
	{
		Locale queryLocale = null;
		UserInfo ui = null;
		try
		{
			ui = getControl().getDataBean().getMboSet().getUserInfo();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Falls back to the JVM default locale when the user info cannot be read.
		if (ui == null)
			queryLocale = Locale.getDefault();
		else
			queryLocale = ui.getLocale();
		return queryLocale;
	}

	public String getParentUID()
	{
		return curTreeNode.parentNode.nodeData[1];
	}
	
	public boolean getParentFilterExpanded()
	{
		return curTreeNode.parentNode.filterExpanded;
	}
	
	public String getParentFilterValue(int idx)
	{
		return curTreeNode.parentNode.filterValues[idx];
	}



	/**
	 * Functions to use with iterators and components
	 */
	public String[] getFilterFields() throws MXException, RemoteException
	{
		// Loaded once and then cached; later changes in the data bean are not picked up. The value
		// stays null if the bean returns null.
		if (filterFields == null)
		{
			PlusATreeControlBean dataBean = (PlusATreeControlBean) ((psdi.webclient.controls.VTree)getControl()).getDataBean();
			String ff = dataBean.getFilterFields();
			if (ff != null)
				filterFields = ff.split(",");
		}
		return filterFields;
	}

	public String[] getSortFields() throws MXException, RemoteException
	{
		if (sortFields == null)
		{
			PlusATreeControlBean dataBean = (PlusATreeControlBean) ((psdi.webclient.controls.VTree)getControl()).getDataBean();
			String sf = dataBean.getSortFields();
			if (sf != null)
				sortFields = sf.split(",");
		}
		return sortFields;
	}

	public String[] getSortLabels() throws MXException, RemoteException
	{
		if (sortLabels == null)
		{
			PlusATreeControlBean dataBean = (PlusATreeControlBean) ((psdi.webclient.controls.VTree)getControl()).getDataBean();
			String sl = dataBean.getSortLabels();
			if (sl != null)
				sortLabels = sl.split(",");
		}
		return sortLabels;
	}

	public String[] getSortPresets() throws MXException, RemoteException
	{
		if (sortPresets == null)
		{
			PlusATreeControlBean dataBean = (PlusATreeControlBean) ((psdi.webclient.controls.VTree)getControl()).getDataBean();
			String sp = dataBean.getSortPresets();
			if (sp != null)
				sortPresets = sp.split(",");
		}
		return sortPresets;
	}



}
