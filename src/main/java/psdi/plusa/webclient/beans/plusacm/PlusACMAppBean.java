package psdi.plusa.webclient.beans.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.app.plusacm.PlusACMBuildRemote;
import psdi.plusa.app.plusacm.PlusACMBuildSetRemote;
import psdi.plusa.app.plusacm.PlusACMModelRemote;
import psdi.plusa.webclient.beans.common.PlusATreeControlBean;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.PageInstance;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * The PlusACM application bean provides additional controlling logic on the
 * main application bean. In PlusACM the main application bean is responsible
 * for handling the filtering on the model records as well as the interaction of
 * the system tree with the rest of the system.
 */
@SuppressWarnings("serial")	// keep from having to define serialVersionUID variable
public class PlusACMAppBean extends AppBean
{
	/**
	 * Set only while SAVE refreshes the trees, so the refreshNodes calls made from SAVE do not
	 * call SAVE again.
	 */
	private boolean duringSave = false;
	/**
	 * Set while refreshNodes runs, so the SAVE it triggers saves but skips the tab refresh and
	 * table reload.
	 */
	private boolean duringRefresh = false;
	
	/**
	 * While true, the next find() returns without resetting the trees. It is cleared by that find,
	 * by setInitCompleted or by a passing saveYesNoCheck.
	 */
	private boolean duringInit = false;
	
	/**
	 * Initialize the application.
	 */
	@Override
    public void initializeApp() throws MXException, RemoteException
	{
		super.initializeApp();
		// Set after super.initializeApp() so the find() that follows initialization keeps the
		// trees as loaded.
		duringInit = true;
	}
	
	public void setInitCompleted()
	{
		duringInit = false;
	}

	/**
	 * Save the work just performed on the page. To enhance performance we only
	 * want to refresh the trees that belong to the current tab: the
	 * configuration tree on the configuration hierarchy tab, the build tree on
	 * the build hierarchy and insert tabs, and the position rule trees on the
	 * position rules tab.
	 */	
	@Override
    public int SAVE() throws MXException, RemoteException
	{
		// The items_table row is read before saving so it can be restored on the position rules
		// tab after the trees are refreshed.
		int cmItemRow = getCMItemRow();
		int retval = super.SAVE();
		
		// Set after super.SAVE() so that refreshNodes below queues its refresh without saving
		// again.
		duringSave = true;
		DataBean systree = app.getDataBean("build_tree");
		if (systree!=null)
		{
			PlusATreeControlBean sysBean = (PlusATreeControlBean)systree;
			sysBean.selectnode();
		}
		
		// When SAVE is reached from refreshNodes, the tab refresh and reload are skipped to avoid
		// refreshing in a loop.
		if (duringRefresh == false)
		{
			// The tab type is read from the first page on the stack, the application page, not
			// from a dialog page on top of it.
			PageInstance parentAppPage = (PageInstance)app.getPageStack().firstElement();
			if (parentAppPage!=null)
			{
				String tab = (String)parentAppPage.get("currentapptabtype");
				if (tab!=null)
				{
					if (tab.equalsIgnoreCase("confighierarchy"))
					{
						refreshConfigurationNodes();
					}
					else if (tab.equalsIgnoreCase("buildhierarchy") || tab.equalsIgnoreCase("insert"))
					{
						refreshBuildNodes();
					}
					else if (tab.equalsIgnoreCase("positionrules"))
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
						
						// Restores the row captured before the save. A row of -1, from a missing
						// items_table, is ignored.
						setCMItemRow(cmItemRow);
					}
				}
			}
			
			DataBean modelSet = app.getDataBean("new_table_5");
			if (modelSet!=null)
			{
				modelSet.reloadTable();
			}
		}
		duringSave = false;
			
		return retval;
	}
	
	/**
	 * After saving we need to also check for the contained datasources and
	 * save those records so that the tree maintains connection between related
	 * records.
	 */
	@Override
    public synchronized void save() throws MXException
	{
		// The main record is saved first, then the two tree data sources, so that tree records
		// stay linked to a saved parent.
		super.save();
		
		DataBean bean = app.getDataBean("variations_tree_datasrc");
		if (bean!=null)
		{
			bean.save();
		}
		
		bean = app.getDataBean("build_tree_datasrc");
		if (bean!=null)
		{
			bean.save();
		}
	}
	
	/**
	 * Return true if there is data to be saved.
	 */
	@Override
    public boolean toBeSaved() throws MXException
	{
		MboRemote parent = null;
		try
		{
			// Without a current record, only the base check applies. A RemoteException falls
			// through to the data source checks.
			parent = getMbo();
			
			if (parent == null)
				return super.toBeSaved();
		}
		catch(RemoteException e)
		{
			e.printStackTrace();
		}
		
		boolean tobeSaved = false;
		
		DataBean bean = app.getDataBean("variations_tree_datasrc");
		if (bean!=null)
		{
			tobeSaved = bean.toBeSaved();
		}
		
		boolean tobeSaved2 = false;
		bean = app.getDataBean("build_tree_datasrc");
		if (bean!=null)
		{
			tobeSaved2 = bean.toBeSaved();
		}
		
		// Any pending change in the main bean or in either tree data source counts as work to
		// save.
		return (super.toBeSaved() || tobeSaved || tobeSaved2);
	}
	
	/**
	 * We need to override this method so that we can reset the
	 * tree MBOs when the record is reloaded. Otherwise, the trees
	 * start loading node information for the wrong record.
	 */
	@Override
    public boolean saveYesNoCheck() throws MXException 
	{
		boolean retval = super.saveYesNoCheck();
		
		if (retval)
		{
			// Cleared so that the find() after this check resets the trees for the newly loaded
			// record.
			duringInit = false;
			
			DataBean ds = app.getDataBean("build_tree_datasrc");
			if (ds!=null)
			{
				// Setting the id filter and resetting makes the data source query again, so it
				// does not keep nodes from the previous record.
				ds.setQbe("plusacmbuildid", "0");
				ds.reset();
			}
			
			ds = app.getDataBean("variations_tree_datasrc");
			if (ds!=null)
			{
				ds.setQbe("plusacmconfigid", "0");
				ds.reset();
			}
		}
		
		return retval;
	}
	
	/**
	 * We need to override this method so that we can reset the
	 * tree MBOs when the record is reloaded. Otherwise, the trees
	 * start loading node information for the wrong record.
	 */
	@Override
    public int find() throws MXException, RemoteException
	{
		int retval = super.find();
		
		// The first find after initializeApp only clears the flag and keeps the trees as loaded.
		if (duringInit == true)
		{
			duringInit = false;
			return retval;
		}
		
		try
		{
			PlusACMModelRemote remModel = (PlusACMModelRemote)getMbo();
			
			if (remModel!=null)
			{
				DataBean ds = app.getDataBean("build_tree_datasrc");
				if (ds!=null)
				{
					MboRemote dsMbo = ds.getMbo();
					if (dsMbo!=null)
					{
						// The build tree is reset only when its data source belongs to another
						// model. Its first PLUSACMPARENTBUILD row is then queued for selection.
						if (dsMbo.getLong("modelid")!=remModel.getUniqueIDValue())
						{
							DataBean dbx = app.getDataBean("build_tree");
							if (dbx!=null)
							{
								dbx.reset();
							}
							
							clientSession.queueEvent(new WebClientEvent("selectnode","build_tree", Long.toString(remModel.getMboSet("PLUSACMPARENTBUILD").getMbo(0).getUniqueIDValue()),clientSession));
							remModel.setCMBuild(remModel.getMboSet("PLUSACMPARENTBUILD").getMbo(0));
						}
					}
				}
				
				ds = app.getDataBean("variations_tree_datasrc");
				if (ds!=null)
				{
					MboRemote dsMbo = ds.getMbo();
					if (dsMbo!=null)
					{
						// The configuration tree is reset only when its data source belongs to a
						// build other than the model's first parent build.
						if (dsMbo.getLong("buildid")!=remModel.getMboSet("PLUSACMPARENTBUILD").getMbo(0).getUniqueIDValue())
						{
							DataBean dbx = app.getDataBean("variations_tree");
							if (dbx!=null)
							{
								dbx.reset();
							}
							
							clientSession.queueEvent(new WebClientEvent("selectnode","variations_tree",Long.toString(remModel.getMboSet("PLUSACMCONFIG").getMbo(0).getUniqueIDValue()),clientSession));
						}
					}
				}
			}
			
			DataBean modelSet = app.getDataBean("new_table_5");
			if (modelSet!=null)
			{
				modelSet.reloadTable();
			}
		}
		catch(Exception e)
		{
			//not tracking the configuration information.
		}
		
		return retval;
	}
	
	/**
	 * Function to refresh the build tree nodes.
	 * 
	 * @return Integer value for completing action.
	 * 
	 * @throws RemoteException Thrown by the method when invocation fails by
	 * underlying network layer.
	 * 
	 * @throws MXException Thrown by the method for any error in EJB invocation
	 * by underlying container.
	 */
	public int refreshBuildNodes() throws RemoteException, MXException
	{
		refreshNodes("build_tree");
		return 1;
	}
	
	/**
	 * Function to refresh the configuration tree nodes.
	 * 
	 * @return Integer value for completing action.
	 * 
	 * @throws RemoteException Thrown by the method when invocation fails by
	 * underlying network layer.
	 * 
	 * @throws MXException Thrown by the method for any error in EJB invocation
	 * by underlying container.
	 */
	public int refreshConfigurationNodes() throws RemoteException, MXException
	{
		refreshNodes("variations_tree");
		return 1;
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
		// Any SAVE triggered here sees duringRefresh and skips its own tab refresh. Inside SAVE,
		// duringSave prevents a second save.
		duringRefresh = true;
		if (duringSave == false)
			SAVE();
		
		// The refresh is queued, so it runs after the current event finishes rather than inside
		// this call.
		clientSession.queueEvent(new WebClientEvent("refreshtree",treeName,treeName,clientSession));
		duringRefresh = false;
	}
	
	/**
	 * Add a new build as a child of the selected build.
	 */
	public int createBuildChild() throws RemoteException, MXException
	{
		createBuild(0);
		// Returns 2 rather than 1, so the framework goes on processing the event after the new
		// build is added.
		return 2;
	}
	
	/**
	 * Add a new build as a sibling of the selected build.
	 */
	public int createBuildSibling() throws RemoteException, MXException
	{
		createBuild(1);
		return 2;
	}

	/**
	 * Add a new build in the build tree. The new build would be added to
	 * the correct location, either as a child of the selected record or as a
	 * sibling depending on the position passed in.
	 */
	private void createBuild(int position) throws RemoteException, MXException
	{
		// Position 0 adds the new build as a child of the selected build, and 1 adds it as a
		// sibling.
		PlusACMModelRemote mod = (PlusACMModelRemote)getMbo();
		
		if (mod.toBeSaved() == true)
		{
			throw (new MXApplicationException("inventory","savecontinue"));
		}
		
		// The model's current build is preferred. The build tree's current record is used only
		// when the model has none.
		MboRemote parentMbo = mod.getCMBuild();
		if (parentMbo==null)
		{
			DataBean dsBean = app.getDataBean("build_tree_datasrc");
			parentMbo = dsBean.getMbo();
		}
		
		// A build at indenture 1 cannot have a sibling, but it can still have a child.
		if ((parentMbo.getInt("indenture")==1) && (position==1))
		{
			throw new MXApplicationException("plusacm","cannotCreateBaseSibling");
		}
		
		MboSetRemote buildSet = mod.getMboSet("PLUSANEWBUILD");
		MboRemote newMbo = buildSet.add();
		
		MboSetRemote master = mod.getMboSet("PLUSACMBUILD");
		((PlusACMBuildSetRemote)master).setupNewBuild(parentMbo, newMbo, position, mod.getString("lcnstructure"));
	}
	
	/**
	 * Move the selected node up in the build tree.
	 */
	public int moveUp() throws RemoteException, MXException
	{
		return doMove(true, false);
	}
	
	/**
	 * Move the selected node down in the build tree.
	 */
	public int moveDown() throws RemoteException, MXException
	{
		return doMove(false, false);
	}
	
	/**
	 * Push the selected node up in the nested build tree.
	 */
	public int pushUp() throws RemoteException, MXException
	{
		return doMove(true, true);
	}
	
	/**
	 * Push the selected node down in the nested build tree.
	 */
	public int pushDown() throws RemoteException, MXException
	{
		return doMove(false, true);
	}
	
	/**
	 * Move the selected node in the build tree and save the set. If the move
	 * fails the LCN values of the set are rolled back.
	 */
	private int doMove(boolean goIsUp, boolean goIsIn) throws RemoteException, MXException
	{
		// make sure they saved the record before doing the move...
		if (getMbo().toBeSaved() == true)
		{
			throw (new MXApplicationException("inventory", "savecontinue"));
		}
		
		MboSetRemote navMBOSet = getMbo().getMboSet("PLUSACMBUILD");
		MboRemote mbo = navMBOSet.getMbo();
		
		// When the set has no current row, the row whose unique id matches the build tree's
		// current node is found by scanning from the first row.
		if (mbo==null)
		{
			DataBean dsBean = app.getDataBean("build_tree_datasrc");
			MboRemote treeNode = dsBean.getMbo();
			if (treeNode==null)
			{
				throw new MXApplicationException("plusacm","nullBuild");
			}
			
			mbo = navMBOSet.moveFirst();
			while (mbo!=null)
			{
				if (treeNode.getUniqueIDValue()==mbo.getUniqueIDValue())
					break;
				
				mbo = navMBOSet.moveNext();
			}
		}
		
		//reset all of the lcn values within the set.
		resetLCNs(navMBOSet);
		
		try
		{
			((PlusACMBuildRemote)mbo).changePosition(goIsUp, goIsIn);
			navMBOSet.save();
		}
		catch(MXException mxEx)
		{
			//an error occurred, rollback the LCN values...
			mbo = navMBOSet.getMbo(0);
			// Every row is rolled back, not only the moved one, because a move can change the LCNs
			// of neighbouring rows. The error is then rethrown.
			int i=0;
			while (mbo!=null)
			{
				((PlusACMBuildRemote)mbo).rollBackLCN();
				i++;
				mbo = navMBOSet.getMbo(i);
			}
			
			throw mxEx;
		}
		
		// The confirmation is shown only after the move and the save both succeed.
		clientSession.showMessageBox(clientSession.getCurrentEvent(), "plusacm", "buildPositionMoved", null);
		
		return 1;
	}
	
	/**
	 * Reset all of the LCN values within the set to the current LCN values.
	 * 
	 * @throws RemoteException RemoteException Thrown by the method when
	 * invocation fails by underlying network layer.
	 *
	 * @throws MXException Thrown by the method for any error in EJB invocation
	 * by underlying container.
	 */
	private void resetLCNs(MboSetRemote navMBOSet) throws RemoteException, MXException
	{
		// getMbo(i) returns null past the last row, which ends the loop. An empty set does
		// nothing.
		int i=0;
		MboRemote mbo = navMBOSet.getMbo(i);
		while (mbo!=null)
		{
			((PlusACMBuildRemote)mbo).resetOldLCN();
			i++;
			mbo = navMBOSet.getMbo(i);
		}
	}
	
	/**
	 * Add a new configuration as a child of the selected configuration.
	 */
	public int createConfigChild() throws RemoteException, MXException
	{
		createConfiguration(0);
		return 2;
	}
	
	/**
	 * Add a new configuration as a sibling of the selected configuration.
	 */
	public int createConfigSibling() throws RemoteException, MXException
	{
		createConfiguration(1);
		return 2;
	}

	/**
	 * Add a new configuration in the configuration tree. The new configuration
	 * would be added to the correct location, either as a child of the selected
	 * record or as a sibling depending on the position passed in.
	 */
	private void createConfiguration(int position) throws RemoteException, MXException
	{
		PlusACMModelRemote mod = (PlusACMModelRemote)getMbo();
		
		if (mod.toBeSaved() == true)
		{
			throw (new MXApplicationException("inventory","savecontinue"));
		}
		
		DataBean dsBean = app.getDataBean("variations_tree_datasrc");
		MboRemote parentMbo = dsBean.getMbo();
		
		// A configuration with a null nhconfigid is a root, so it can only take children.
		if (parentMbo.isNull("nhconfigid") && (position==1))
		{
			throw new MXApplicationException("plusacm","cannotCreateBaseConfigSibling");
		}
		
		MboSetRemote configSet = mod.getMboSet("PLUSANEWCONFIG");
		MboRemote newMbo = configSet.add();
		
		if (position == 0)
		{
			// A child points to the selected configuration. A sibling copies the selected
			// configuration's own parent.
			newMbo.setValue("nhconfigid",parentMbo.getUniqueIDValue());
		}
		else
		{
			newMbo.setValue("nhconfigid", parentMbo.getLong("nhconfigid"));
		}
	}

	/**
	 * Method removes the new configuration records and closes the dialog.
	 */
	public int removeConfig() throws MXException, RemoteException
	{
		MboSetRemote mbos = getMbo().getMboSet("PLUSANEWCONFIG");
		// All rows in PLUSANEWCONFIG are deleted, not just the last one added.
		mbos.deleteAll();
		clientSession.queueEvent(new WebClientEvent("dialogclose",app.getCurrentPageId(),null,clientSession));
		
		return 1;
	}
	
	/**
	 * Function to delete the selected configuration.
	 * 
	 * @return Integer value for completing action.
	 * 
	 * @throws MXException Thrown by the method for any error in execution or
	 * EJB invocation by underlying container.
	 * 
	 * @throws RemoteException Thrown by the method when invocation fails by
	 * underlying network layer.
	 */
	public int deleteConfiguration() throws RemoteException, MXException
	{
		// make sure they saved the record before doing the delete...
		if (((PlusACMModelRemote)getMbo()).toBeAdded() == true)
		{
			throw (new MXApplicationException("inventory", "savecontinue"));
		}
		
		MboRemote mbo = app.getDataBean("variations_tree_datasrc").getMbo();
		
		if (mbo != null)
		{
			mbo.delete();
		}
			
		// SAVE runs even when no configuration is selected.
		SAVE();
		return 1;
	}
	
	/**
	 * Change the status of the selected configuration to its new status.
	 */
	public int changeConfigStatus() throws MXException, RemoteException
	{
		// make sure that they've saved the record before changing the
		// status of the configuration...
		MboRemote navMbo = getMbo();
		
		if (navMbo.toBeAdded() == true)
		{
			throw (new MXApplicationException("inventory", "savecontinue"));
		}
		
		DataBean bean = app.getDataBean("variations_tree_datasrc");
		MboRemote mbo = bean.getMbo();
		if (mbo == null)
		{
			return 1;
		}
		
		//set the status value to the newstatus value as long as the
		//newstatus value has been set, then clear the newstatus value.
		
		if (!mbo.isNull("newstatus"))
		{
			mbo.setValue("status", mbo.getString("newstatus"), 11L);
		}
		// newstatus is cleared whether or not it was copied into status.
		mbo.setValueNull("newstatus", 11L);
		
		bean = app.getDataBean("variations_tree_datasrc");
		if (bean!=null)
		{
			bean.fireDataChangedEvent();
		}
		
		return 1;
	}
	
	/**
	 * If the active page record isn't the configuration hierarchy do not allow
	 * the change in the status of the record. If someone goes to this feature
	 * from another hierarchy they would accidentally change the wrong record.
	 */
	public int VARSTATUS() throws MXException, RemoteException
	{
		PageInstance pageInst = app.getApplicationPage();
		String tab = (String)pageInst.get("currentapptabtype");
		
		// Status changes are allowed only on the configuration hierarchy tab. Returning 2 lets the
		// event continue.
		boolean isConfigTab = tab.equalsIgnoreCase("confighierarchy");

		if(!isConfigTab)
		{
			throw (new MXApplicationException("plusacm","mustbeconfigtab"));
		}
		
		return 2;
	}
	
	protected int getCMItemRow() throws MXException, RemoteException
	{
		DataBean dataBean = app.getDataBean("items_table");
		
		if (dataBean!=null)
		{
			return dataBean.getCurrentRow();
		}
		else
		{
			// Returns -1 when the page has no items_table. setCMItemRow treats -1 as nothing to
			// restore.
			return -1;
		}
	}
	
	protected void setCMItemRow(int row) throws MXException, RemoteException
	{
		DataBean dataBean = app.getDataBean("items_table");
		
		if (dataBean!=null&&(row>=0))
		{
			dataBean.setCurrentRow(row);
		}
	} 
}
