package psdi.plusa.webclient.beans.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusa.app.asset.PlusAAssetRemote;
import psdi.security.ProfileRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * Meter reading dialog. It needs the METREAD option on the user's default site and a parent record
 * that has already been saved.
 */
public class PlusAEnterMeterReadingBean extends DataBean {
	protected void initialize() throws MXException, RemoteException {
		super.initialize();

		// Check authorisation to enter meter readings
		ProfileRemote profRemote = (ProfileRemote) clientSession.getMXSession().getProfile();

		// Authorisation is checked against the user's default site, not the asset's site.
		if (!profRemote.getAppOptionAuth("PLUSAASSET", "METREAD", profRemote.getDefaultSite())) {
			throw new MXApplicationException("plusaasset", "unauthEnterMtrRdngs");
		}

		DataBean parent = this.getParent();
		// Parent MBO cannot be to be added since we don't want people entering meter readings
		// when they haven't saved the relationship yet
		if (parent.getMbo().toBeAdded()) {
			throw new MXApplicationException("plustasset", "parentNotSaved");
		}

		// Call the validate method in the asset.updateMeter related MBO to setup the default record values
		if (parent != null) {
			MboRemote parentMbo = parent.getMbo();
			parentMbo.validate();
		}
	}

	public int execute() throws MXException, RemoteException {

		// The readings are executed by super.execute first, so autoWogen sees the new meter values.
		int result = super.execute();

		MboRemote assetMbo = this.getParent().getMbo();
		String assetNum = assetMbo.getString("assetnum");
		PlusAAssetRemote asset = null;

		// The asset is fetched again by assetnum through a $asset relation, so autoWogen runs on a
		// PlusAAssetRemote.
		SqlFormat sqf = new SqlFormat(assetMbo, "assetnum=:1 and siteid=:2");        
		sqf.setObject(1, "ASSET", "ASSETNUM", assetNum);
		sqf.setObject(2, "ASSET", "SITEID", assetMbo.getString("siteid"));
		MboSetRemote assetSet = assetMbo.getMboSet("$asset", "ASSET",
				sqf.format());

		// With no match, autoWogen is skipped but the readings are still executed.
		if (!assetSet.isEmpty()) {
			asset = (PlusAAssetRemote) assetSet.getMbo(0);
		}

		// Now call the autowogen method since a new meter reading record has been added.
		if (asset != null) {
			asset.autoWogen();
		}

		return result;
	}
}
