package psdi.plusa.webclient.beans.asset;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.plusa.app.asset.PlusAAssetRemote;
import psdi.plusa.app.plusasa.PlusASAOnOffRemote;
import psdi.plusa.webclient.beans.common.PlusATreeControlBean;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.asset.AssetAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.PageInstance;
import psdi.webclient.system.controller.WebClientEvent;
import psdi.webclient.system.runtime.WebClientRuntime;

/**
 * Asset app bean that keeps the plusasaonoff tree and its data source in step with the asset
 * record around insert, save, navigation and the tree dialog actions.
 */
public class PlusAAssetAppBean extends AssetAppBean {

	protected void initialize() throws MXException, RemoteException {
		super.initialize();

		// The tree bean may be absent; then there is nothing to reset.
		PlusATreeControlBean treeBean = (PlusATreeControlBean) app.getDataBean("plusasaonoff_tree");

		if (treeBean != null) {
			// Set the selected tree node to null so that the tree display
			// is reset when moving from one asset record to another.
			treeBean.setSelectedNodeID(null);
		}
	}

	@Override
	public int INSERT() throws MXException, RemoteException {
		int retval = super.INSERT();

		// Flag the new asset for meter checks
		PlusAAssetRemote asset = (PlusAAssetRemote) getMbo();
		// Runs after super.INSERT, so getMbo returns the newly inserted asset.
		asset.setCheckMeters();

		return retval;
	}

	@Override
	public int SAVE() throws MXException, RemoteException {
		// Create a transaction if one is needed
		PlusAAssetRemote asset = (PlusAAssetRemote) this.app.getAppBean().getMbo();
		// Runs before super.SAVE, so whatever it creates is saved in the same pass as the asset.
		asset.checkCreateTran();

		// Now do the save
		int retval = super.SAVE();


		//Refresh tree 
		DataBean tree = app.getDataBean("plusasaonoff_tree");
		// Reselect the node only after the save, so the tree shows saved values.
		if (tree != null) {
			((PlusATreeControlBean) tree).selectnode();
		}
		
		return retval;
	}
	
	@Override
	public synchronized void save() throws MXException {
		super.save();
		
		// To Save the outstanding Tree options (move,edit)
		DataBean treeDataSrc = app.getDataBean("plusasaonoff_tree_datasrc");
		// The tree data source is saved separately, after the asset.
		if (treeDataSrc != null) { 	
			treeDataSrc.save();		
		}
	}
	
	
	
	
	@Override
	public boolean toBeSaved() throws MXException {
		boolean sysSaveRqd = false;
		
		try {
			// With no current asset only the standard check applies. A RemoteException is printed
			// and the tree check below still runs.
			if (this.getMbo() == null) {
				return super.toBeSaved();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// The tree data bean has been modified so the asset is to be saved
		DataBean treeDataSrc = app.getDataBean("plusasaonoff_tree_datasrc");
		if (treeDataSrc != null) {
			sysSaveRqd = treeDataSrc.toBeSaved();
		}
		
		// Pending tree edits alone are enough to make the asset count as changed.
		return (super.toBeSaved() || sysSaveRqd);
	}

	@Override
	public boolean saveYesNoCheck() throws MXException {
		boolean isChangedYN = super.saveYesNoCheck();

		if (isChangedYN) {
			// When we fire the data changed event and changes are confirmed
			// we want to reset the on/off tree so that it does a refresh on next select of tab.
			DataBean treeDataSrc = app.getDataBean("plusasaonoff_tree_datasrc");
			if (treeDataSrc != null) {
				// The QBE on plusasaonoffid 0 and the reset drop the loaded rows, so the tree
				// loads again the next time its tab is selected.
				treeDataSrc.setQbe("plusasaonoffid", "0");
				treeDataSrc.reset();
			}
		}

		return isChangedYN;
	}

	/**
	 * These dialog actions only need a selected tree node that has an asset. PLUSACHREG and
	 * PLUSAVWREG also require an end item.
	 */
	public int PLUSACHITE() throws RemoteException, MXException {
		this.checkAssetNull();
		return 2;
	}

	public int PLUSACHREG() throws RemoteException, MXException {
		this.checkAssetNull();
		// Reads plusaisenditem from the first ASSET of the selected tree row, which checkAssetNull
		// has just required to exist.
		if (!app.getDataBean("plusasaonoff_tree_datasrc").getMbo().getMboSet("ASSET").getMbo(0).getBoolean("plusaisenditem")) {
			throw new MXApplicationException("plusaasset", "notEndItem");
		}
		return 2;
	}

	public int PLUSACHSER() throws RemoteException, MXException {
		this.checkAssetNull();
		return 2;
	}

	public int PLUSAVWITE() throws RemoteException, MXException {
		this.checkAssetNull();
		return 2;
	}

	public int PLUSAVWREG() throws RemoteException, MXException {
		// Unlike PLUSACHREG, this tests the app's main asset, and it does so before the tree
		// check.
		if (!app.getAppBean().getMbo().getBoolean("plusaisenditem")) {
			throw new MXApplicationException("plusaasset", "notEndItem");
		}
		this.checkAssetNull();
		return 2;
	}

	public int PLUSAVWSER() throws RemoteException, MXException {
		this.checkAssetNull();
		return 2;
	}

	/**
	 * On the list tab with records for action, a selected set must hold one row with plusacatid;
	 * with no selection the current record needs it. On other tabs only the tree check applies.
	 */
	public int PLUSABDIST() throws RemoteException, MXException {
		// Asset MUST be a catalogued asset and selected if called from the asset catalog list tab
		if (this.app.onListTab()) {
			if (app.getResultsBean().hasRecordsForAction()) {
				if (app.getResultsBean().getTableStateFlags().isFlagSet(32768L)) {
					// Check is selected records are catalog assets
					Vector<MboRemote> selectedRecords = app.getResultsBean().getSelection();
					if (selectedRecords.size() > 1) {
						throw new MXApplicationException("plusaasset", "oneRecord");
					}
					if (selectedRecords.get(0).isNull("plusacatid")) {
						throw new MXApplicationException("plusaasset", "cmAsset");
					}
				} else if (this.getMbo().isNull("plusacatid")) {
					throw new MXApplicationException("plusaasset", "cmAsset");
				}
			}
		} else {
			this.checkAssetNull();
		}

		return 2;
	}

	/**
	 * Throws nullSAOnOff unless the tree control, its bean, its data source row and a selected
	 * node all exist. Throws nullAsset when that row has no assetid.
	 */
	private void checkAssetNull() throws RemoteException, MXException {
		if (this.clientSession.getControlInstance("plusasaonoff_tree") == null) {
			// This happens when a tree hasn't been selected and yet the button is still pushed
			throw new MXApplicationException("plusaasset", "nullSAOnOff");
		}

		PlusATreeControlBean treeBean = (PlusATreeControlBean) this.clientSession.getControlInstance("plusasaonoff_tree").getDataBean();

		DataBean pSAOnOffBean = this.app.getDataBean("plusasaonoff_tree_datasrc");

		// First check to see if there is a valid node to prevent null
		// pointer exceptions

		if ((treeBean == null) || (pSAOnOffBean == null) || (pSAOnOffBean.getMbo() == null) || (treeBean.getSelectedNodeID() == null)) {
			throw new MXApplicationException("plusaasset", "nullSAOnOff");
		}

		// Next check the Mbo to see if the asset number is null
		if (pSAOnOffBean.getMbo().isNull("assetid")) {
			throw new MXApplicationException("plusaasset", "nullAsset");
		}
	}

	public int PLUSAINSRE() throws RemoteException, MXException {

		// We need to perform the following validation:
		// 1) The selected build position hierarchy must be for a serialized
		// asset,
		// 2) The selected build position must have a defined parent asset.

		this.checkSAOnOff(false, true, false);
		return 2;
	}

	public int PLUSAINRNS() throws RemoteException, MXException {

		// We need to perform the following validation:
		// 1) The selected build position hierarchy must be for a non-serialized
		// asset,

		this.checkSAOnOff(true, false, false);

		return 2;
	}
	

	public int PLUSAEDINR() throws RemoteException, MXException {

		// We need to perform the following validation:
		// 1) The selected build position hierarchy must be for a serialized
		// asset,
		// 2) The selected build position must have a defined parent asset,
		// 3) Life offsets must be defined for the asset catalog item.

		this.checkSAOnOff(false, true, true);
		return 2;
	}

	/**
	 * The first flag picks the kind of build position: true requires nonserialized, false requires
	 * serialized. The other two add the parent asset and life offset checks. For example,
	 * PLUSAEDINR passes false, true, true.
	 */
	private void checkSAOnOff(boolean checkIfNonSerailzied, boolean checkParentAsset, boolean checkLifeOffsets) throws MXException, RemoteException {

		boolean foundErrror = true;

		// Check the active saonoff child bean to determine that the install/remove is valid

		DataBean pSAOnOffBean = this.app.getDataBean("plusasaonoff_tree_datasrc");

		if (pSAOnOffBean != null) {
			if (pSAOnOffBean.getMbo() != null) {
				foundErrror = false;
			}
		}


		if (foundErrror) {
			// Something has gone horribly wrong. Throw an exception
			throw new MXApplicationException("plusaasset", "nullSAOnOff");
		}

		MboRemote saOnOff = pSAOnOffBean.getMbo();

		if (checkIfNonSerailzied) {
			if (saOnOff.getBoolean("nonserialized") == false) {
				// The selected build position is serialized so throw an error
				throw new MXApplicationException("plusaasset", "notNonSerializedBuildPosition");
			}
		} else {
			if (saOnOff.getBoolean("nonserialized")) {
				// The selected build position is non-serialized so throw an error
				throw new MXApplicationException("plusaasset", "nonSerializedBuildPosition");
			}
		}

		if (checkParentAsset) {
			if (saOnOff.isNull("parentassetid")) {
				// The selected build position does not have a parent asset
				throw new MXApplicationException("plusaasset", "nullParentAsset");
			}
		}

		if (checkLifeOffsets) {
			PlusASAOnOffRemote saOnOffRemote = (PlusASAOnOffRemote) saOnOff;

			if (!saOnOffRemote.lifeOffsetsEnabled()) {
				// The selected asset does not have life offsets in the asset catalog
				throw new MXApplicationException("plusaasset", "lifeOffsets");
			}
		}
	}
	
	public int setvalue() throws MXException, RemoteException {
		super.setvalue();
		
		// The request may name the property that holds the changed attribute; otherwise
		// dataattribute is read.
		String property = clientSession.getRequest().getParameter("property");
		
		if( WebClientRuntime.isNull(property))
			property = "dataattribute";
		
		// Only a change to plusaasofdate rebuilds the view tree.
		if( clientSession
			.getCurrentEventHandler()
			.getProperty(property)
			.equalsIgnoreCase("plusaasofdate"))
			refreshViewTree();
		
		return 1;
	}
	
	public int now() throws RemoteException, MXException {
		//save the SA On Off dates
		app.getDataBean("plusasaonoff_tree_datasrc").save();
		getMbo().setValueNull("plusaasofdate");
		fireDataChangedEvent();
		refreshViewTree();
		return 1;
	}
	
	private void refreshViewTree() throws MXException {
		// Only on the plusaview tab; on other tabs the tree is left as it is.
		if (appOnViewTab()) {
			DataBean bean = app.getDataBean("plusasaonoff_tree");
			DataBean beanDataSrc = app.getDataBean("plusasaonoff_tree_datasrc");
			if( bean != null && beanDataSrc != null ) {
				//reset the tree and the tree data source
				bean.reset();
				beanDataSrc.reset();

				//select the preserved parent node after reload 
				clientSession.queueEvent(new WebClientEvent("gototab", clientSession.getCurrentAppId(), "aaa", clientSession)); 
				clientSession.queueEvent(new WebClientEvent("gototab", clientSession.getCurrentAppId(), "plusaview", clientSession));
			}
		}
	}
	
	@Override
	public int PREVIOUS() throws MXException {
		int retval = super.PREVIOUS();
		// Navigation changes the asset, so the view tree is rebuilt.
		refreshViewTree();
		
		return retval;
	}
	
	@Override
	public int NEXT() throws MXException {
		int retval = super.NEXT();
		refreshViewTree();
		
		return retval;
	}
	
	private boolean appOnViewTab() {
		PageInstance page = app.getCurrentPage();
		if ( page != null )
        {
            // currentapptabtype is compared without regard to case.
            String s = (String) page.get("currentapptabtype");
            if (s != null && s.equalsIgnoreCase("plusaview")) {
            	return true;
            }
        }
		return false;
	}
}
