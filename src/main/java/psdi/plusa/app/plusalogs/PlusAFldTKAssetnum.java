/*
 * Asset field for tank records that reuses the filtered asset lookup and inherited action, then
 * copies the matching asset's plusaitem into plusacmitem.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

/**
 * Assetnum field in Tank set..
 */
public class PlusAFldTKAssetnum extends PlusAFldAssetnum {

	public PlusAFldTKAssetnum(MboValue mbv) throws MXException {
		super(mbv);
	}

	/**
	 * try to auto-lookup the PlusAItem value from Asset
	 */
	public void action() throws MXException, RemoteException {
        super.action();
		MboRemote mbo = getMboValue().getMbo();
		if (!getMboValue().isNull()) {
			// The query keys on the record's assetnum and siteid, and row 0 is used directly, so a
			// non-null value must match an asset at the record's site.
			SqlFormat sqf = new SqlFormat(mbo,"assetnum=:1 and siteid=:2");
			sqf.setObject(1,"ASSET","ASSETNUM",mbo.getString("assetnum"));
			sqf.setObject(2, "ASSET","SITEID", mbo.getString("siteid"));
			MboRemote asset = mbo.getMboSet("$asset", "ASSET", sqf.format()).getMbo(0);
			getMboValue("plusacmitem").setValue(asset.getString("plusaitem"));
		}
	}

}
