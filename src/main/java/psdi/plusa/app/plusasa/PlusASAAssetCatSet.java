/*
 * Set that creates PlusASAAssetCat records and fills each record's fromcmitem from the other
 * records held in memory.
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

public class PlusASAAssetCatSet extends psdi.mbo.MboSet implements
		PlusASAAssetCatSetRemote {
	public PlusASAAssetCatSet(MboServerInterface msi) throws RemoteException {
		super(msi);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusASAAssetCat(ms);
	}

	public void updateFromCMItem() throws MXException, RemoteException {
		long lAccessModifier = 11;
		
		// For each row, finds among the other rows the one with the latest transtime strictly
		// before its own and copies its item. Example: rows at 1:00 (A), 2:00 (B) and 3:00 (C)
		// give C the item B, give B the item A, and leave A null. A row with an equal time is
		// never a predecessor, and only rows already loaded are compared.
		for (MboRemote mboAssetCat : (Vector<MboRemote>) this.mboVec) {
			Date dtTransTime = mboAssetCat.getDate("transtime");
			Date dtLatestTime = null;
			String sFromCMItem = null;
		
			for (MboRemote mboTemp : (Vector<MboRemote>) mboVec) {
				if (mboTemp.getUniqueIDValue() != mboAssetCat.getUniqueIDValue()) {
					Date dtTransTime2 = mboTemp.getDate("transtime");
					if (dtTransTime2.before(dtTransTime)) {
						if (dtLatestTime != null) {
							if (dtTransTime2.after(dtLatestTime)) {
								dtLatestTime = dtTransTime2;
								sFromCMItem = mboTemp.getString("item");
							}
						} else {
							dtLatestTime = dtTransTime2;
							sFromCMItem = mboTemp.getString("item");
						}
					}
				}
			}
			mboAssetCat.setValue("fromcmitem", sFromCMItem, lAccessModifier);
		}
	}
}
