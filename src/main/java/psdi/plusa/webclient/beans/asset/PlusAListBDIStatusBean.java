package psdi.plusa.webclient.beans.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusa.util.PlusABDIInterpreter;
import psdi.plusa.util.PlusABDIServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * List tab actions that check BDI configurations and update or convert the selected
 * configuration's map.
 */
public class PlusAListBDIStatusBean extends DataBean {

	public int updateMap() throws RemoteException, MXException {

		// Check the selected configuration
		MboRemote asset = this.getMbo();
		DataBean configurationBean = this.app.getDataBean("list_plusabdist_asset_configuration");

		// checkConfigurations returns true when the asset had no configurations. In that case they
		// are only checked and no map update runs.
		if ((asset != null) && (!checkConfigurations(asset))) {

			MboRemote configuration = configurationBean.getMbo();

			if (configuration != null) {
				// 'U' refreshes the current map; 'C' corrects the chosen configuration.
				if (configuration.getBoolean("currentconfig")) {
					// The Map is set to "current" so all we do is update the "current" map with the new latest information.
					new PlusABDIInterpreter(asset, configuration.getLong("modelid"), configuration.getLong("configid"), 'U');
				} else {
					// The Map is set to a configuration which is to be corrected.
					new PlusABDIInterpreter(asset, configuration.getLong("modelid"), configuration.getLong("configid"), 'C');
				}
			}
		}

		// Reload the bean to show that it has been updated.
		configurationBean.reloadTable();
		app.getAppBean().fireDataChangedEvent();

		return 1;
	}

	/**
	 * This action is called when the non-current history should be converted into a configuration.
	 */
	public int convertToConfig() throws RemoteException, MXException {

		// Check the selected configuration
		MboRemote asset = this.getMbo();
		DataBean configurationBean = this.app.getDataBean("list_plusabdist_asset_configuration");

		if ((asset != null) && (!checkConfigurations(asset))) {

			MboRemote configuration = configurationBean.getMbo();

			// Only a non-current configuration is converted; a current one is left alone.
			if ((configuration != null) && (configuration.getBoolean("currentconfig") == false)) {
				// The history is being converted into a configuration
				new PlusABDIInterpreter(asset, configuration.getLong("modelid"), configuration.getLong("configid"), 'V');
			}
		}

		// Reload the bean to show that it has been updated.
		configurationBean.reloadTable();
		app.getAppBean().fireDataChangedEvent();
		return 1;
	}
	
	/**
	 * Calls checkConfigurations when the asset has no PLUSAANBDISTATUS rows, otherwise
	 * checkMissingConfigurations.
	 */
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
}
