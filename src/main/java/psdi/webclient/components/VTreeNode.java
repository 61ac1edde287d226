package psdi.webclient.components;

import java.rmi.RemoteException;
import java.util.ArrayList;

import psdi.mbo.MboValueData;
import psdi.plusa.webclient.beans.common.PlusATreeControlBean;
import psdi.plusa.webclient.beans.plusacm.PlusACMBuildPositionBean;
import psdi.plusa.webclient.beans.plusacm.PlusACMConfigurationTreeBean;
import psdi.plusa.webclient.beans.plusacm.PlusACMPositionRulesTreeBean;
import psdi.plusa.webclient.beans.plusacm.PlusACMSysOnSysTreeBean;
import psdi.util.MXException;
import psdi.webclient.controls.VTree;
import psdi.webclient.system.controller.ComponentInstance;

public class VTreeNode extends ComponentInstance
{
	// Retrieve data from Bean, one page at a time
	private String[][] list;
	private boolean atFirstPage = true;
	private boolean atLastPage = false;
	private String  pageState   = "0 - 0 of 0";
	
	private String dataBeanName = "";
	private String keyattribute = "";
	private int    treePageSize = 5;
	
	private int curRecordCount = 0; //total Number of records
	private int curPage        = 0; //current page number
	private int curTop         = 0; //current top
	private int curBot         = 0; //current bottom
	
	private String parentUID = "";
	
	
	public void initialize()
	{
		
		dataBeanName = getControl().getParentInstance().getProperty("databean");
		// keyattribute must be read before initListData, because it names column 1 of the fetched
		// data.
		keyattribute = getControl().getProperty("keyattribute");
		
		initListData(dataBeanName, treePageSize);
		curPage = 0;
		
		setPageState();
		
	}
	
	public int click() throws RemoteException, MXException
	{
	
		// The parent's data bean is cast to PlusATreeControlBean on every event, not only on
		// selectnode.
		PlusATreeControlBean uiBean = (PlusATreeControlBean)(((VTree)getControl().getParentInstance()).getDataBean());	
	
		String[] currentEvent =getWebClientSession().getCurrentEvent().getValue().toString().split(","); 
		String eventlist = getWebClientSession().getCurrentEvent().getValue().toString();
		String[][] prevList = list;
		int prevPage = curPage;
		String prevUID = parentUID;
		int prevCount = curRecordCount;
		
		System.out.println(">>> click java " +  getWebClientSession().getCurrentEvent().getValue());
	
		// Only the expand test compares the first comma field exactly. The other branches match
		// their prefix anywhere in the event string.
		if(currentEvent[0].equals("expand") && currentEvent.length > 1) //expand a node
		{
			System.out.println(">>> expand1.2 java " + getWebClientSession().getCurrentEvent().getValue());
			
			curPage = 0;
			// The expand event is read as "expand,<display node id>,<parent uid>". The uid is kept
			// so later prevpage and nextpage events page through the same parent's children.
			parentUID = currentEvent[2];
			
			// getPageOfData refreshes curRecordCount, which setPageState and the last-page test
			// below read, so this call has to come first.
			getPageOfData(dataBeanName, parentUID, curPage, treePageSize);
			if(list == prevList) { curPage = prevPage; parentUID = prevUID; curRecordCount = prevCount; return 1; }
			
			setPageState();			
			setAtFirstPage(true);
			// Uses curBot after setPageState has clamped it to the record count.
			setAtLastPage(curRecordCount <= curBot);
			
			getControl().getParentInstance().setProperty("displaynodeid", currentEvent[1]);
			
			setChangedFlag();
			
		}
		else if(eventlist.indexOf("prevpage,") > -1) //previous page
		{
			System.out.println(">>> prevpage java " + getWebClientSession().getCurrentEvent().getValue());
			
			
			curPage--;
			getPageOfData(dataBeanName, parentUID, curPage, treePageSize);
			if(list == prevList) { curPage = prevPage; parentUID = prevUID; curRecordCount = prevCount; return 1; }
			
			setPageState();			
			// Reaching page 0 disables the previous-page control. Leaving any page backwards
			// always leaves a later page, so atLastPage is cleared.
			setAtFirstPage(curPage == 0 ? true : false);
			setAtLastPage(false);
			
			// Drops the 9-character "prevpage," prefix, leaving the node id to redisplay.
			getControl().getParentInstance().setProperty("displaynodeid", eventlist.substring(9));
			
			setChangedFlag();
			
		}
		else if(eventlist.indexOf("nextpage,") > -1) //next page
		{
			System.out.println(">>> nextpage java " + getWebClientSession().getCurrentEvent().getValue());
			
			curPage++;
			getPageOfData(dataBeanName, parentUID, curPage, treePageSize);
			if(list == prevList) { curPage = prevPage; parentUID = prevUID; curRecordCount = prevCount; return 1; }
			
			setPageState();			
			setAtFirstPage(false);
			// After clamping, curBot equals the record count only on the final page.
			setAtLastPage(curBot == curRecordCount);
			
			// Drops the 9-character "nextpage," prefix.
			getControl().getParentInstance().setProperty("displaynodeid", eventlist.substring(9));

			setChangedFlag();
			
		}
		else if(eventlist.indexOf("check,") > -1) //check selection
		{
			System.out.println(">>> check java " + getWebClientSession().getCurrentEvent().getValue());
									
		}
		else if(eventlist.indexOf("selectbar,") > -1) //select or deselect perspective bar
		{
			System.out.println(">>> select java desel: " + getControl().getParentInstance().getProperty("selectedbarid") +
					" Sel: " + eventlist.substring(10));			
	
			// The whole event string is stored, prefix included. Only the log line strips the
			// 10-character "selectbar," prefix.
			getControl().getParentInstance().setProperty("selectedbarid", eventlist);
		}
		else if(eventlist.indexOf("selectnode,") > -1) //select or deselect a node
		{
			System.out.println(">>> select java desel: " + getControl().getParentInstance().getProperty("selectednodeid")+ 
					" Sel: " + eventlist.substring(11));		
		
			// As with selectbar, the stored value keeps the "selectnode," prefix.
			getControl().getParentInstance().setProperty("selectednodeid", eventlist);
		
			// Field 2 of the comma-split event is the selected node's unique id. It is pushed to
			// the bean in this order: unique id, data source, then selected node id.
			uiBean.setuniqueidvalue(currentEvent[2]); //current selected uniqueid
			uiBean.updateSelectedDataSrc(currentEvent[2]);
			uiBean.setSelectedNodeID(currentEvent[2]);
			
		}
		
		// Returning 1 ends server handling and hands control back to the client.
		return 1;// exit event, go back to the client side	
	}	
	
	public String getParentUID()
	{
		return parentUID;
	}
	
	//Methods to access the properties of the Control for use with UI Bean
	public String[][] getListData()
	{
		//This is the data Map that is used to populate the VTree with data
		return list;
	}
	
	public void setListData(String[][] argsList)
	{
		list = argsList;
	}
	
	public boolean getAtFirstPage()
	{
		return atFirstPage;
	}
	
	public void setAtFirstPage(boolean argsState)
	{
		atFirstPage = argsState;
	}
	
	public boolean getAtLastPage()
	{
		return atLastPage;
	}
	
	public void setAtLastPage(boolean argsState)
	{
		atLastPage = argsState;
	}
	
	public String getPageState()
	{
		return pageState;
	}
	
	public void setPageState()
	{
		// Rows are numbered from 1. With 12 records, page size 5 and curPage 2 this gives top 11
		// and bottom 15, clamped to 12, so "11 - 12 of 12". With no records it yields "1 - 0 of
		// 0".
		curTop = (curPage * treePageSize) + 1;
		curBot = curTop + treePageSize-1;
		
		// curRecordCount must already hold the count for the current parent, so every caller
		// fetches data before calling this.
		if(curRecordCount < curBot) //last record is less than, last page
			curBot = curRecordCount;
				
		pageState = curTop+" - "+curBot+" of "+curRecordCount;
	}
	
	public void initListData(String argsDataBean, int pageCount)
	{
		//Follow the steps below:
		//1) create string array of columns for lookup
		//2) column names should match the data requested, in the name and order
		//3) the data is read from the Mbo values
		//4) getData() gives each value as screenreadable text
		
		ArrayList cols = new ArrayList();

		cols.add("objectname");      //Col[0], ID of properties file to use as text
		cols.add(this.keyattribute); //Col[1], key identifier value from table
		cols.add("haschildren");     //Col[2], has children bool
		cols.add("hasparent");       //Col[3], has parent bool		
		cols.add("readonly");        //Col[4], enable / disable bool		
		cols.add("checkbox");        //Col[5], default cehcked bool	
		cols.add("nodeimage");       //Col[6], index value to custom image (i.e. "1", "2", "a.gif")	
		cols.add("line");            //Col[7], draw this node's connecting lines (boolean)
		cols.add("checkboxvisible"); //Col[8], checkbox visible (boolean)
	

		
		String[] c = new String[cols.size()];
		for(int i=0; i < cols.size(); i++)
		{
			c[i] = (String)cols.get(i);
		}
		
		try {
		
			Object[][] data = getTopMVD(c, pageCount, argsDataBean);

			// Each row is 9 wide, one slot per requested column in the same order. If the fetch
			// throws or returns null, the catch leaves the previous list in place.
			String[][] list = new String[data.length][9];
			for(int i = 0; i < data.length; i++)
			{
				list[i][0] = ((MboValueData)data[i][0]).getData();
				list[i][1] = ((MboValueData)data[i][1]).getData(); //key attribute
				list[i][2] = ((MboValueData)data[i][2]).getData();	
				list[i][3] = ((MboValueData)data[i][3]).getData();
				list[i][4] = ((MboValueData)data[i][4]).getData();
				list[i][5] = ((MboValueData)data[i][5]).getData();
				list[i][6] = ((MboValueData)data[i][6]).getData();
				list[i][7] = ((MboValueData)data[i][7]).getData();	
				list[i][8] = ((MboValueData)data[i][8]).getData();					
			}

			this.list = list;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getPageOfData(String argsDataBean, String UID, int pageNumber, int pageCount)
	{
		//Follow the steps below:
		//1) create string array of columns for lookup
		//2) column names should match the data requested, in the name and order
		//3) the data is read from the Mbo values
		//4) getData() gives each value as screenreadable text
		
		ArrayList cols = new ArrayList();
		cols.add("objectname");      //Col[0], ID of properties file to use as text
		cols.add(this.keyattribute); //Col[1], key identifier, from properties file		
		cols.add("haschildren");     //Col[2], has children bool
		cols.add("hasparent");       //Col[3], has parent bool	
		
		cols.add("readonly");        //Col[4], enable / disable bool		
		cols.add("checkbox");        //Col[5], default cehcked bool	
		cols.add("nodeimage");       //Col[6], index column [""|"image.gif"], if available	
		cols.add("line");            //Col[7], draw this node's connecting lines (boolean)
		cols.add("checkboxvisible"); //Col[8], checkbox visible (boolean)		
	
		String[] c = new String[cols.size()];
		for(int i=0; i < cols.size(); i++)
		{
			c[i] = (String)cols.get(i);
		}
		
		try {
						
			System.out.println(">>> getPage1: " + UID);
			// The offset is a row index. Page 2 with page size 5 starts at row 10.
			Object[][] data = getPageMVD(UID, c, (pageNumber * pageCount), pageCount, argsDataBean);
			System.out.println(">>> getPage2: " + data.length);

			// Same 9-column layout as initListData, so the control reads both lists the same way.
			String[][] list = new String[data.length][9];
			for(int i = 0; i < data.length; i++)
			{
							
				list[i][0] = ((MboValueData)data[i][0]).getData(); //objectname
				list[i][1] = ((MboValueData)data[i][1]).getData(); //key attribute
				list[i][2] = ((MboValueData)data[i][2]).getData(); //haschildren				
				list[i][3] = ((MboValueData)data[i][3]).getData(); //hasparent
				list[i][4] = ((MboValueData)data[i][4]).getData(); //readonly
				list[i][5] = ((MboValueData)data[i][5]).getData(); //checkbox
				list[i][6] = ((MboValueData)data[i][6]).getData(); //nodeimage
				list[i][7] = ((MboValueData)data[i][7]).getData(); //line
				list[i][8] = ((MboValueData)data[i][8]).getData(); //checkboxvisible				

			}

			this.list = list;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Get the top page of nodes
	 *
	 */
	private Object[][] getTopMVD(String[] cols, int pageCount, String argsDataBean)
	{
		Object[][] data= null;
		
		// The data bean name is matched by substring. The specific bean types are tried first, and
		// PlusATreeControlBean is the fallback.
		if(argsDataBean.indexOf("PlusACMPositionRulesTreeBean") > -1)
		{
			
			PlusACMPositionRulesTreeBean uiBean = (PlusACMPositionRulesTreeBean)(((VTree)getControl().getParentInstance()).getDataBean());			
			
			try {
				data = uiBean.getTop(cols, pageCount);	

					if(data != null)
					{
						//lastrecord here			
						curRecordCount = data.length;
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(argsDataBean.indexOf("PlusACMSysOnSysTreeBean") > -1)
		{
			
			PlusACMSysOnSysTreeBean uiBean = (PlusACMSysOnSysTreeBean)(((VTree)getControl().getParentInstance()).getDataBean());			
			
			try {
				data = uiBean.getTop(cols, pageCount);	

					if(data != null)
					{
						//lastrecord here			
						curRecordCount = data.length;
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(argsDataBean.indexOf("PlusACMConfigurationTreeBean") > -1)
		{
		
			PlusACMConfigurationTreeBean uiBean = (PlusACMConfigurationTreeBean)(((VTree)getControl().getParentInstance()).getDataBean());				
			
			try {
				data = uiBean.getTop(cols, pageCount);	

					if(data != null)
					{
						//lastrecord here			
						curRecordCount = data.length;
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}			
			
		}else if(argsDataBean.indexOf("PlusACMBuildPositionBean") > -1)
		{
		
			PlusACMBuildPositionBean uiBean = (PlusACMBuildPositionBean)(((VTree)getControl().getParentInstance()).getDataBean());				
			
			try {
				data = uiBean.getTop(cols, pageCount);	

					if(data != null)
					{
						//lastrecord here			
						curRecordCount = data.length;
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}			
			
		}
		else
		{					
			PlusATreeControlBean uiBean = (PlusATreeControlBean)(((VTree)getControl().getParentInstance()).getDataBean());			
			
			try {
				data = uiBean.getTop(cols, pageCount);	

					if(data != null)
					{
						//lastrecord here			
						curRecordCount = data.length;
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return data;
	}
	
	
	/**
	 * Get a page of data for node select
	 *
	 */
	private Object[][] getPageMVD(String nodeuid, String[] cols, int offset, int pageCount, String argsDataBean)
	{
		Object[][] data = null;
		
		if(argsDataBean.indexOf("PlusACMPositionRulesTreeBean") > -1)
		{
			
			PlusACMPositionRulesTreeBean uiBean = (PlusACMPositionRulesTreeBean)(((VTree)getControl().getParentInstance()).getDataBean());			
			
			try {
				data = uiBean.getPage(nodeuid, cols, offset, pageCount);	

					// The count is refreshed from childCount only when the page has rows. An empty
					// or null page leaves curRecordCount from the earlier fetch.
					if(data != null && data.length > 0)
					{
						//lastrecord here			
						curRecordCount = uiBean.childCount(nodeuid);
					}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(argsDataBean.indexOf("PlusACMSysOnSysTreeBean") > -1)
		{
			
			PlusACMSysOnSysTreeBean uiBean = (PlusACMSysOnSysTreeBean)(((VTree)getControl().getParentInstance()).getDataBean());			
			
			try {
				data = uiBean.getPage(nodeuid, cols, offset, pageCount);	

					if(data != null && data.length > 0)
					{
						//lastrecord here			
						curRecordCount = uiBean.childCount(nodeuid);
					}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(argsDataBean.indexOf("PlusACMConfigurationTreeBean") > -1)
		{
			
			PlusACMConfigurationTreeBean uiBean = (PlusACMConfigurationTreeBean)(((VTree)getControl().getParentInstance()).getDataBean());			
			
			try {
				data = uiBean.getPage(nodeuid, cols, offset, pageCount);	

					if(data != null && data.length > 0)
					{
						//lastrecord here			
						curRecordCount = uiBean.childCount(nodeuid);
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(argsDataBean.indexOf("PlusACMBuildPositionBean") > -1)
		{
			
			PlusACMBuildPositionBean uiBean = (PlusACMBuildPositionBean)(((VTree)getControl().getParentInstance()).getDataBean());			
			
			try {
				data = uiBean.getPage(nodeuid, cols, offset, pageCount);	

					if(data != null && data.length > 0)
					{
						//lastrecord here			
						curRecordCount = uiBean.childCount(nodeuid);
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		else
		{					
			PlusATreeControlBean uiBean = (PlusATreeControlBean)(((VTree)getControl().getParentInstance()).getDataBean());			
			
			try {
				data = uiBean.getPage(nodeuid, cols, offset, pageCount);	

					if(data != null && data.length > 0)
					{
						//lastrecord here			
						curRecordCount = uiBean.childCount(nodeuid);
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return data;
	}
	
}
