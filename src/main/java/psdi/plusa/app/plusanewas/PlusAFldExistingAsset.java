/*
 * Lookup for picking an existing asset. It resolves the asset by existingassetid and shows its
 * assetnum on load; clearing the field also clears assetnum and the id.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldExistingAsset extends MAXTableDomain {
	public PlusAFldExistingAsset(MboValue value) {
		super(value);
		this.setRelationship("asset", "assetid = :existingassetid");
		// Each field in the first array is filled from the asset column in the same position, so
		// assetnum and existassetnum both receive the asset's assetnum.
		this.setLookupKeyMapInOrder(new String[]{"existingassetid", "assetnum", "existassetnum"}, new String[]{"assetid", "assetnum", "assetnum"});
	}

	public void initValue() throws MXException, RemoteException {
		super.initValue();
		Mbo mbo = this.getMboValue().getMbo();
		if (!mbo.isNull("existingassetid")) {
			MboRemote asset = mbo.getMboSet("ASSET").getMbo(0);
			if (asset != null) {
				this.getMboValue().setValue(asset.getString("assetnum"), 11L);
			}
		}

	}

	public void action() throws MXException, RemoteException {
		super.action();
		String value = this.getMboValue().getString();
		if (value == null || value.equals("")) {
			// Clearing the value turns off the flag 7 that a chosen value sets on assetnum, then
			// empties the two fields the lookup filled.
			this.getMboValue().getMbo().setFieldFlag("assetnum", 7L, false);
			this.getMboValue().getMbo().setValueNull("assetnum");
			this.getMboValue().getMbo().setValueNull("existingassetid");
		} else {
			this.getMboValue().getMbo().setFieldFlag("assetnum", 7L, true);
		}

	}
}
