/*
 * Provides the asset-number lookup for on/off records. The list is limited to assets with a
 * category, and for nonserialized records also to assets with a plusasaonoff row that has no
 * offtime. initValue fills assetnum from the ASSET relationship, and action clears assetid when
 * assetnum is emptied.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Finds the asset when the asset number is changed.
 *
 */
public class PlusAFldSAOnOffAssetNum extends  MAXTableDomain {

	public PlusAFldSAOnOffAssetNum(MboValue mboValue) {
		super(mboValue);
		setRelationship("ASSET", "assetid = :assetid");
		String criteria = "plusacatid is not null";
		try {
			// The nonserialized check runs once, when the field object is built, so a later change
			// to that flag does not change the list. If reading it throws, the error is printed
			// and the category-only criteria is used.
			if (mboValue.getMbo().getBoolean("nonserialized")) {
				criteria += " and assetid in (select assetid from plusasaonoff where nonserialized = :yes and offtime is null)";
			}
		}
		catch (RemoteException re) {
			re.printStackTrace();
		}
		catch (MXException mxe) {
			mxe.printStackTrace();
		}
		setListCriteria(criteria);
		setLookupKeyMapInOrder(
				new String[] { "assetid", "assetnum", },
				new String[] { "assetid", "assetnum", });
	}
	
	public void initValue() throws MXException, RemoteException {
		
		super.initValue();

		MboValue assetNum = getMboValue();
		Mbo mbo = assetNum.getMbo();
		if (!mbo.isNull("assetid")) {
			MboSetRemote assetSet = mbo.getMboSet("ASSET");
			MboRemote asset = assetSet.getMbo(0);
			if (asset != null) {
				assetNum.setValue(asset.getString("assetnum"), 11L);								
			}
		}
	}

	public void action() throws MXException, RemoteException {
		super.action();
		MboValue assetNum = getMboValue();
		if (assetNum.isNull()) {
			assetNum.getMbo().setValueNull("assetid", 2L);
		}
	}
	
}
