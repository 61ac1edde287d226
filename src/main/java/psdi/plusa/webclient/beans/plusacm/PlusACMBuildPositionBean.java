package psdi.plusa.webclient.beans.plusacm;

import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.text.ParseException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.app.plusacm.PlusACMBuildRemote;
import psdi.plusa.app.plusacm.PlusACMModelRemote;
import psdi.plusa.webclient.beans.common.PlusATreeControlBean;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * The position management section requires that additional logic be added
 * to the tree due to the element locations on the page. The selected build
 * is also passed to the model MBO and the build flags are updated from the
 * selected variation.
 */
@SuppressWarnings("serial")	// keep from having to define serialVersionUID variable
public class PlusACMBuildPositionBean extends PlusATreeControlBean
{
	/**
	 * Selects the current data source Mbo from the currently selected data
	 * source node.
	 * <p>
	 * Additionally, this function has been overridden for the purpose of
	 * scrolling the list to the page of the selected record and refreshing
	 * the position rule trees.
	 */
	@Override
    public int selectnode() throws MXException, RemoteException
	{
		String selectedId = "";
		// The data source is looked up before super.selectnode(). It decides whether the list is
		// scrolled and the position rule trees are refreshed.
		DataBean variationBuildDS = app.getDataBean("position_variations_tree_datasrc");
		
		int retval = super.selectnode();
		
		selectedId = clientSession.getCurrentEvent().getValueString();
		
		//retrieve the list DataBean that we need to update.
		DataBean displayBean = app.getDataBean("copy_new_tab_new_table_7");
		
		if ((variationBuildDS!=null) && (displayBean!=null))
		{
			MboSetRemote mboSet = displayBean.getMboSet();
			
			if ((selectedId!=null) && (!selectedId.equals("")))
			{
				int nextRecord = 0;
				
				try
				{
					// The event value is parsed with the default locale's number format. The list
					// is then scanned for the row with that id. When no row matches, the first
					// row is selected.
					long id =  NumberFormat.getInstance().parse(selectedId).longValue();
					
					MboRemote mbo = mboSet.moveFirst();
					while ((mbo!=null) && (mbo.getUniqueIDValue()!=id))
					{
						nextRecord++;
						mbo = mboSet.moveNext();
					}
					if (mbo==null)
					{
						nextRecord = 0;
					}
				}
				catch(ParseException pe)
				{
					// When the value is not a number, the first row is selected.
					nextRecord = 0;
				}
				
				// the list shows 10 records per page
				int pages = nextRecord/10;
				
				for (int i=0; i<pages; i++)
				{
					clientSession.queueEvent(new WebClientEvent("scrollnext", "copy_new_tab_new_table_7", null, clientSession));
				}
				displayBean.select(0, nextRecord);
				
				clientSession.queueEvent(new WebClientEvent("selectrecord","copy_new_tab_new_table_7", null, Integer.toString(nextRecord),clientSession));
			}
			else
			{
				//make sure that we reset the scroll position to location 0
				clientSession.queueEvent(new WebClientEvent("selectrecord","copy_new_tab_new_table_7", null, "0",clientSession));
			}
			
			AppBean appBean = app.getAppBean();
			appBean.fireDataChangedEvent();
		}
		
		// The position rule trees are refreshed only when the position variation data source is on
		// the page.
		if (variationBuildDS!=null)
		{
			refreshNodes("position_sysonsys_vtree");
			refreshNodes("position_variations_tree");
			refreshNodes("items_sysonsys_vtree");
			refreshNodes("items_variations_tree");
			refreshNodes("xitem_vtree");
			refreshNodes("pm_sysonsys_vtree");
			refreshNodes("pm_variations_tree");
			refreshNodes("formulas_sysonsys_vtree");
			refreshNodes("formulas_variations_tree");
			refreshNodes("labels_sysonsys_vtree");
			refreshNodes("labels_variations_tree");
		}
		
		return retval;
	}

	/**
	 * Generic method to support the refreshing of any tree on the form.
	 * 
	 * @throws RemoteException Thrown by the method when invocation fails by
	 * underlying network layer.
	 * 
	 * @throws MXException Thrown by the method for any error in EJB invocation
	 * by underlying container.
	 */
	private void refreshNodes(String treeName) throws RemoteException, MXException
	{
		clientSession.queueEvent(new WebClientEvent("refreshtree",treeName,treeName,clientSession));
	}
	
	/**
	 * Passes the selected build to the model and updates its flags from the
	 * selected variation.
	 */
	@Override
    public void updateSelectedDataSrc(String dsname)
	{
		super.updateSelectedDataSrc(dsname);
		DataBean ds = clientSession.getDataBean("build_tree_datasrc");
		
		try
		{
			// The first row of build_tree_datasrc is taken as the selected build, and the model is
			// updated only when that build is owned by a PLUSACMMODEL.
			MboRemote mbo = ds.getMbo(0);
			if (mbo!=null)
			{
				MboRemote mboParent = mbo.getOwner();
				if ((mboParent!=null) && (mboParent.isBasedOn("PLUSACMMODEL")==true))
				{
					((PlusACMModelRemote)mboParent).setCMBuild(mbo);
				}
				
				DataBean vds = app.getDataBean("variations_tree_datasrc");
				if (vds!=null)
				{
					MboRemote vMbo = vds.getMbo();
					if (vMbo!=null)
					{
						((PlusACMBuildRemote)mbo).updateFlags(vMbo);
					}
				}
			}
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
