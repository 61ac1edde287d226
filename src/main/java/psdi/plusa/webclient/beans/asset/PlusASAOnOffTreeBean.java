package psdi.plusa.webclient.beans.asset;

import java.rmi.RemoteException;
import java.util.Hashtable;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.app.asset.PlusAAssetRemote;
import psdi.plusa.app.plusasa.PlusASAOnOffRemote;
import psdi.plusa.util.PlusABDIInterpreter;
import psdi.plusa.util.PlusABDIServer;
import psdi.plusa.webclient.beans.common.PlusATreeControlBean;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.ControlInstance;

/**
 * Data bean behind the plusasaonoff tree. It handles install/remove, copies tree edits onto the
 * asset, and runs BDI map updates.
 */
public class PlusASAOnOffTreeBean extends PlusATreeControlBean {

	private Hashtable<String, String> dispLineUpdates = new Hashtable<String, String>();

	public int installRemove() throws RemoteException, MXException {
		MboRemote saOnOff = getMbo();
		
		((PlusASAOnOffRemote) saOnOff).installRemove();
		// Save, notify, then reset so the tree reloads from saved data. The refreshtreeevent
		// property and the changed flag make the tree control redraw.
		getMboSet().save();
		fireDataChangedEvent();
		getMboSet().reset();

		ControlInstance control = clientSession.getCurrentEvent().getWebClientSession().getControlInstance( "plusasaonoff_tree");
		control.setProperty("refreshtreeevent", "true");
		control.setChangedFlag(true);

		return 2;
	}
	
	public synchronized MboRemote getMbo() throws MXException, RemoteException {
		MboRemote assetMbo = app.getAppBean().getMbo();

		if ((assetMbo != null) && (assetMbo.isBasedOn("ASSET"))) {
			// The first call for each asset record clears the cached row and resets the bean.
			// Marking the tree loaded lets later calls keep the current row.
			if (!((PlusAAssetRemote) assetMbo).isTreeLoaded()) {
				// Reset the Tree Data Bean.
				currentMbo = null;
				reset();
				((PlusAAssetRemote) assetMbo).setTreeLoaded();
			}
		}

		// A cached currentMbo takes precedence over the parent's lookup.
		if (currentMbo == null) {
			return super.getMbo();
		} else {
			return (MboRemote) currentMbo;
		}
	}

	public int updateAssetCat() throws MXException, RemoteException {
		MboRemote pSAOnOffMbo = this.getMbo();
		if (pSAOnOffMbo != null) {
			MboRemote assetMbo = this.getAsset();
			if (assetMbo != null) {
				MboSetRemote assetCatSet = pSAOnOffMbo.getMboSet("PLUSASAASSETCAT");
				((PlusAAssetRemote) assetMbo).updateAssetCat(assetCatSet);
				// The asset's own set is saved so that the values copied onto it are stored.
				assetMbo.getThisMboSet().save();
			}
		}
		return 1;
	}

	/**
	 * Saves changes to the engineering information MBO and copies the changes across onto the related asset MBO.
	 */
	public int updateAssetRegistration() throws MXException, RemoteException {
		// PLUSASAEIREG is saved before the asset copies the registration from it.
		MboRemote assetMbo = saveChanges("PLUSASAEIREG");

		if (assetMbo != null) {
			((PlusAAssetRemote) assetMbo).updateRegistration();
			assetMbo.getThisMboSet().save();
		}
		return 1;
	}

	
	public int updateAssetSerial() throws MXException, RemoteException {
		MboRemote sAOnOff = this.getMbo();
		if (sAOnOff != null) {
			MboRemote assetMbo = this.getAsset();
			if ( assetMbo != null) {
				MboSetRemote assetSerialSet = sAOnOff.getMboSet("PLUSASAASSETSN");
				((PlusAAssetRemote) assetMbo).updateAssetSerial(assetSerialSet);
				assetMbo.getThisMboSet().save();
			}
		}
		return 1;
	}

	/**
	 * Saves the given related set and gets the asset linked to this plusaainstbp MBO
	 */
	private MboRemote saveChanges(String relationName) throws MXException, RemoteException {
		MboRemote saOnOffMbo = this.getMbo();
		MboRemote assetMbo = null;

		if (saOnOffMbo != null) {
			MboSetRemote eiRegisterSet = saOnOffMbo.getMboSet(relationName);
			eiRegisterSet.save();

			// Uses the first asset of the relation; the result is null when there is none.
			assetMbo = saOnOffMbo.getMboSet("ASSET").getMbo(0);

			if (assetMbo != null) {
				// Check if it is the same asset as that of the app bean
				// The new MBOproperty is needed since assets are represented by
				// the same table in the database but the underlying field values
				// will be different depending on the classification of the asset
				// the thing is that the mbos need to be the same within this session
				// otherwise any remote sets for the asset will not reflect any changes
				// made to the plusasaonoff record

				MboRemote appBeanMbo = app.getAppBean().getMbo();
				// getUniqueIDValue returns a long, so == compares values. Reusing the app bean's
				// object keeps its views in step with these changes.
				if (appBeanMbo.getUniqueIDValue() == assetMbo.getUniqueIDValue()) {
					assetMbo = appBeanMbo;
				}
			}
		}

		return assetMbo;
	}

	/**
	 * Gets the asset linked to this plusaainstbp MBO
	 */
	private MboRemote getAsset() throws RemoteException, MXException {
		MboRemote saOnOffMbo = this.getMbo();
		MboRemote assetMbo = null;

		if (saOnOffMbo != null) {

			assetMbo = saOnOffMbo.getMboSet("ASSET").getMbo(0);

			if (assetMbo != null) {
				// Check if it is the same asset as that of the app bean
				// The new MBOproperty is needed since assets are represented by
				// the same table in the database but the underlying field values
				// will be different depending on the classification of the asset
				// the thing is that the mbos need to be the same within this session
				// otherwise any remote sets for the asset will not reflect any changes
				// made to the plusasaonoff record

				MboRemote appBeanMbo = app.getAppBean().getMbo();
				// Same substitution as in saveChanges, so updates reach the app bean's asset
				// object.
				if (appBeanMbo.getUniqueIDValue() == assetMbo.getUniqueIDValue()) {
					assetMbo = appBeanMbo;
				}
			}
		}

		return assetMbo;
	}

	/**
	 * Checks the BDI configurations of the asset and, if the asset already has configurations,
	 * updates the map for the selected configuration.
	 */
	public int updateMap() throws RemoteException, MXException {

		// Check the selected configuration
		MboRemote asset = this.getMbo();

		// When the asset had no configurations, they are only checked and no map is updated.
		if ((asset != null) && (!checkConfigurations(asset))) {
			updateMapLongOp();
		}

		return 1;
	}

	/**
	 * Updates the map for the selected configuration as a long operation.
	 */
	public int updateMapLongOp() throws MXException, RemoteException {
		MboRemote asset = getMbo();
		DataBean configurationBean = app.getDataBean("plusabdist_asset_configuration");
		// The name passed must match this method, because the long operation calls it again by
		// name. The interpreter runs only when runLongOp returns true.
		boolean aep = clientSession.runLongOp(this, "updateMapLongOp");

		if (aep) {

			MboRemote configuration = configurationBean.getMbo();

			if (configuration != null) {
				if (configuration.getBoolean("currentconfig")) {
					// The Map is set to "current" so all we do is update the "current" map with the new latest information.
					new PlusABDIInterpreter(asset, configuration.getLong("modelid"), configuration.getLong("configid"), 'U');
				} else {
					// The Map is set to a configuration which is to be corrected.
					new PlusABDIInterpreter(asset, configuration.getLong("modelid"), configuration.getLong("configid"), 'C');
				}
			}
		}

		// The reload waits until the long operation has finished.
		if (clientSession.hasLongOpCompleted()) {
			// Reload the bean to show that it has been updated.
			configurationBean.reloadTable();
			app.getAppBean().fireDataChangedEvent();
		}

		return 1;
	}

	/**
	 * This action is called when the non-current history should be converted into a configuration.
	 */
	public int convertToConfig() throws RemoteException, MXException {

		// Check the selected configuration
		MboRemote asset = this.getMbo();

		// When the asset had no configurations, nothing is converted.
		if ((asset != null) && (!checkConfigurations(asset))) {
			convertToConfigLongOp();
		}

		return 1;
	}

	/**
	 * Converts the non-current history into a configuration as a long operation.
	 */
	public int convertToConfigLongOp() throws MXException, RemoteException {
		MboRemote asset = getMbo();
		DataBean configurationBean = app.getDataBean("plusabdist_asset_configuration");
		boolean aep = clientSession.runLongOp(this, "convertToConfigLongOp");

		if (aep) {
			MboRemote configuration = configurationBean.getMbo();

			if ((configuration != null) && (configuration.getBoolean("currentconfig") == false)) {
				// The history is being converted into a configuration
				new PlusABDIInterpreter(asset, configuration.getLong("modelid"), configuration.getLong("configid"), 'V');
				// A conversion also sets asofdate to the server date.
				asset.setValue("asofdate", MXServer.getMXServer().getDate());
			}
		}

		if (clientSession.hasLongOpCompleted()) {
			//Reload the bean to show that it has been updated.
			configurationBean.reloadTable();
			app.getAppBean().fireDataChangedEvent();
		}

		return 1;
	}

	private boolean checkConfigurations(MboRemote asset) throws RemoteException, MXException {

		// Validate the asset configurations; true when the asset had none yet
		boolean noConfigs = false;

		if (asset.getMboSet("PLUSAANBDISTATUS").getMbo(0) == null) {
			// There are no configurations for this asset.
			noConfigs = true;
			PlusABDIServer.checkConfigurations(asset);
		} else {
			PlusABDIServer.checkMissingConfigurations(asset);
		}

		return noConfigs;
	}
	
	public int installRemoveNonSerialized() throws RemoteException, MXException {
		MboRemote saOnOff = getMbo();
		// A non-serialized position must have an asset first. The error message uses the title of
		// the assetnum field.
		if((saOnOff.getBoolean("nonserialized")) && (saOnOff.isNull("assetid"))  ){
			String fieldTitle  = saOnOff.getMboValueInfoStatic("assetnum").getTitle();
			throw new MXApplicationException("assetcatalog", "canNotAddforNullRequiredFld", new Object []{fieldTitle});
		}
		PlusAAssetRemote asset=((PlusAAssetRemote) app.getAppBean().getMbo());
		   // createTran runs only after the check above has passed.
		   asset.createTran();

		return 1;
	}
	
	public int editOffsets() throws RemoteException, MXException {
		MboRemote saOnOff = getMbo();
		((PlusASAOnOffRemote) saOnOff).updateOffsetsForCounts();
		PlusAAssetRemote asset=((PlusAAssetRemote) app.getAppBean().getMbo());
	    asset.createTran();
		return 1;
	}
	
	public int plusainsre_dialog() throws MXException, RemoteException {
		return installRemoveWOAsset("plusainsre_grid1_tree1_datasrc");
	}
	
	public int plusainsre1_dialog() throws MXException, RemoteException {
		return installRemoveWOAsset("plusainsre1_grid1_tree1_datasrc");
	}
	
	/**
	 * Shared by both install/remove dialogs. Requires a selected row with a parent asset at a
	 * serialized position.
	 */
	private int installRemoveWOAsset(String dsName) throws MXException, RemoteException {
		DataBean treeDataSrc = app.getDataBean(dsName);
		MboRemote saOnOff = treeDataSrc.getMbo();

		if( saOnOff == null ){
			throw new MXApplicationException("plusaasset", "nullSAOnOff");
		}
		
		if( saOnOff.isNull("parentassetid") )
			throw new MXApplicationException("plusaasset", "nullParentAsset");
		
		if( saOnOff.getBoolean("nonserialized") )
			throw new MXApplicationException("plusaasset", "nonSerializedBuildPosition");
		
		if( dsName.equals("plusainsre1_grid1_tree1_datasrc") )
		{
			// Default the install asset from the rotating asset of the owner's owner
			saOnOff.setValue("installasset",saOnOff.getOwner().getOwner().getString("rotassetnum"), 2L);
			
			
			// Make the install asset read-only
			saOnOff.setFieldFlag("installasset", 0x7L, true);
		}

		
		return 2;
	}
}
