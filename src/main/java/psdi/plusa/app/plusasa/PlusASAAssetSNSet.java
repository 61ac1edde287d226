/*
 * Set that creates PlusASAAssetSN records; updateFromSerial fills each row's fromserial from the
 * in-memory row with the latest transtime before its own.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusASAAssetSNSet extends psdi.mbo.MboSet implements
		PlusASAAssetSNSetRemote {
	public PlusASAAssetSNSet(MboServerInterface msi) throws RemoteException {
		super(msi);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusASAAssetSN(ms);
	}

	public void updateFromSerial() throws MXException, RemoteException {
		long lAccessModifier = 11;

		for (MboRemote mboAssetSN : (Vector<MboRemote>) this.mboVec) {
			Date dtTransTime = mboAssetSN.getDate("transtime");
			Date dtLatestTime = null;
			String sFromSerial = null;

			for (MboRemote mboTemp : (Vector<MboRemote>) mboVec) {
				// Skips the row itself by unique id. Example: a row at 09:00, with others at 08:00
				// (X) and 07:00 (Y), gets the serial of X; the earliest row gets null. The cost
				// grows with the square of the row count.
				if (mboTemp.getUniqueIDValue() != mboAssetSN.getUniqueIDValue()) {
					Date dtTransTime2 = mboTemp.getDate("transtime");
					if (dtTransTime2.before(dtTransTime)) {
						if (dtLatestTime != null) {
							if (dtTransTime2.after(dtLatestTime)) {
								dtLatestTime = dtTransTime2;
								sFromSerial = mboTemp.getString("serial");
							}
						} else {
							dtLatestTime = dtTransTime2;
							sFromSerial = mboTemp.getString("serial");
						}
					}
				}
			}
			mboAssetSN.setValue("fromserial", sFromSerial, lAccessModifier);
		}
	}
}
