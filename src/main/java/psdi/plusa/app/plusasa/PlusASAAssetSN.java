/*
 * Records a serial number change for an asset, following the same pattern as the category record.
 * add stamps transtime and personid, copies assetid from an owning ASSET or PLUSASAONOFF record,
 * and recomputes fromserial across the set. init for an existing row fills fromserial from the
 * latest earlier saved row of the same asset.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusASAAssetSN extends Mbo implements PlusASAAssetSNRemote {
	public PlusASAAssetSN(MboSet ms) throws RemoteException {
		super(ms);
	}

	public void init() throws MXException {
		super.init();
		if (!toBeAdded()) {
			try {
				// This is skipped for new rows, whose transtime is set only in add. A
				// RemoteException here is printed and the row still initializes.
				updateFromSerial();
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

		PlusASAAssetSNSetRemote assetSNSet = (PlusASAAssetSNSetRemote) getThisMboSet();
		assetSNSet.updateFromSerial();
	}

	private void updateFromSerial() throws RemoteException, MXException {
		long lAccessModifier = 11;

		// The millis suffix gives each call a fresh set. The newest row saved before this
		// transtime supplies the serial, or fromserial is nulled when none exists.
		MboSetRemote assetSNSet = getMboSet("$PLUSASAASSETSN_"
				+ System.currentTimeMillis(), "PLUSASAASSETSN",
				"assetid = :assetid and transtime < :transtime");
		assetSNSet.setOrderBy("transtime desc");
		assetSNSet.reset();

		MboRemote mboAssetSN = assetSNSet.getMbo(0);

		if (mboAssetSN != null)
			setValue("fromserial", mboAssetSN.getString("serial"),
					lAccessModifier);
		else
			setValueNull("fromserial", lAccessModifier);
	}
}
