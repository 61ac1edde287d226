/*
 * Records a registration change for an asset, in the same pattern as the serial and category
 * records. add stamps transtime and personid, takes assetid from an owning ASSET or PLUSASAONOFF
 * record, and recomputes fromregistration across the set. init for an existing row reads the
 * latest earlier saved registration of the same asset.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusASAEIReg extends Mbo implements PlusASAEIRegRemote {
	public PlusASAEIReg(MboSet ms) throws RemoteException {
		super(ms);
	}

	public void init() throws MXException {
		super.init();
		if (!toBeAdded()) {
			try {
				// New rows are skipped because their transtime is not set until add. A
				// RemoteException is printed rather than stopping initialization.
				updateFromRegistration();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void add() throws MXException, RemoteException {
		super.add();
		long lAccessModifier = 11;

		setValue("transtime", MXServer.getMXServer().getDate(), lAccessModifier);
		setValue("personid", getUserInfo().getPersonId(), lAccessModifier);

		MboRemote mboAsset = getOwner();

		if (mboAsset != null)
			if (mboAsset.isBasedOn("ASSET")
					|| mboAsset.isBasedOn("PLUSASAONOFF"))
				setValue("assetid", mboAsset.getLong("assetid"),
						lAccessModifier);

		PlusASAEIRegSetRemote assetRegSet = (PlusASAEIRegSetRemote) getThisMboSet();
		assetRegSet.updateFromRegistration();
	}

	private void updateFromRegistration() throws RemoteException, MXException {
		long lAccessModifier = 11;

		// A name unique to this call yields a fresh set. The newest row saved before this
		// transtime gives fromregistration, which is nulled when there is none.
		MboSetRemote assetRegSet = getMboSet("$PLUSASAEIREG_"
				+ System.currentTimeMillis(), "PLUSASAEIREG",
				"assetid = :assetid and transtime < :transtime");
		assetRegSet.setOrderBy("transtime desc");
		assetRegSet.reset();

		MboRemote mboAssetReg = assetRegSet.getMbo(0);

		if (mboAssetReg != null)
			setValue("fromregistration", mboAssetReg.getString("registration"),
					lAccessModifier);
		else
			setValueNull("fromregistration", lAccessModifier);
	}
}
