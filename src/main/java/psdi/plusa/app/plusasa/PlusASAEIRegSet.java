/*
 * Set that creates PlusASAEIReg records; updateFromRegistration sets each row's fromregistration
 * from the in-memory row just before it in time.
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

public class PlusASAEIRegSet extends psdi.mbo.MboSet implements
		PlusASAEIRegSetRemote {
	public PlusASAEIRegSet(MboServerInterface msi) throws RemoteException {
		super(msi);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusASAEIReg(ms);
	}

	public void updateFromRegistration() throws MXException, RemoteException {
		long lAccessModifier = 11;

		for (MboRemote mboAssetReg : (Vector<MboRemote>) this.mboVec) {
			Date dtTransTime = mboAssetReg.getDate("transtime");
			Date dtLatestTime = null;
			String sFromRegistration = null;

			for (MboRemote mboTemp : (Vector<MboRemote>) mboVec) {
				// Every other row is checked, and the latest transtime strictly earlier than this
				// row's wins. Example: rows at 10:00 (R1) and 11:00 (R2) give R2 the registration
				// of R1 and give R1 null. Rows with equal times do not count as predecessors.
				if (mboTemp.getUniqueIDValue() != mboAssetReg.getUniqueIDValue()) {
					Date dtTransTime2 = mboTemp.getDate("transtime");
					if (dtTransTime2.before(dtTransTime)) {
						if (dtLatestTime != null) {
							if (dtTransTime2.after(dtLatestTime)) {
								dtLatestTime = dtTransTime2;
								sFromRegistration = mboTemp
										.getString("registration");
							}
						} else {
							dtLatestTime = dtTransTime2;
							sFromRegistration = mboTemp
									.getString("registration");
						}
					}
				}
			}
			mboAssetReg.setValue("fromregistration", sFromRegistration,
					lAccessModifier);
		}
	}

}
