/*
 * Records a category item change for an asset, stamped with the server time and the current person
 * when added. add takes assetid from an owning ASSET or PLUSASAONOFF record and then has the whole
 * set recompute fromcmitem. updateFromCMItem instead recomputes this row's value from saved rows
 * in the database. Under an on/off transaction, delete refuses to remove the last surviving row
 * unless access flag 2 is set.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.BitFlag;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusASAAssetCat extends Mbo implements
		PlusASAAssetCatRemote {
	public PlusASAAssetCat(psdi.mbo.MboSet ms) throws RemoteException {
		super(ms);
	}

	public void init() throws MXException {
		super.init();
	}

	public void add() throws MXException, RemoteException {
		super.add();
		long lAccessModifier = 11;
		
		setValue("transtime", MXServer.getMXServer().getDate(), lAccessModifier);
		setValue("personid", getUserInfo().getPersonId(), lAccessModifier);
		
		MboRemote mboAsset = getOwner();
		
		if (mboAsset != null)
			if (mboAsset.isBasedOn("ASSET") || mboAsset.isBasedOn("PLUSASAONOFF"))
				setValue("assetid", mboAsset.getLong("assetid"), lAccessModifier);
		
		// The whole set is recomputed after this row's transtime is set, because the new row can
		// become the predecessor of other rows.
		PlusASAAssetCatSetRemote assetCatSet = (PlusASAAssetCatSetRemote) getThisMboSet();
		assetCatSet.updateFromCMItem();
	}

	public void delete(long lAccessModifier) throws MXException, RemoteException{
		BitFlag bfAccessModifier = new BitFlag(lAccessModifier);
		
		if (!bfAccessModifier.isFlagSet(2)) {
			
			MboRemote mboOnOff = getOwner();
			
			if (mboOnOff != null && mboOnOff.isBasedOn("PLUSASAONOFF")) {
				// Refuse to delete the last remaining record of an on/off transaction
				boolean bNullCMItem = true;
				
				MboSetRemote msrAssetCat = getThisMboSet();
				MboRemote mboAssetCat = msrAssetCat.moveFirst();
				while(mboAssetCat != null){
					// Rows are compared by unique id, and a row already marked for deletion does
					// not count as surviving, so deleting rows one by one still stops at the last.
					if (mboAssetCat.getUniqueIDValue() != getUniqueIDValue())
						if (!mboAssetCat.toBeDeleted()) {
							bNullCMItem = false;
							break;
						}
					mboAssetCat = msrAssetCat.moveNext();
				}
				
				if (bNullCMItem)
					throw new MXApplicationException("plusaasset", "nullCMItem");
			}
		}
		
		super.delete(lAccessModifier);
	}

	public void updateFromCMItem() throws RemoteException, MXException {
		long lAccessModifier = 11;
		
		// The relationship name carries the current millis so each call gets a fresh set. Ordering
		// by transtime desc puts the newest earlier row first; its item becomes fromcmitem, or the
		// field is nulled when there is none.
		MboSetRemote assetCatSet = getMboSet("$PLUSASAASSETCAT_" + System.currentTimeMillis(), "PLUSASAASSETCAT", "assetid = :assetid and transtime < :transtime");
		assetCatSet.setOrderBy("transtime desc");
		assetCatSet.reset();
		
		MboRemote mboAssetCat = assetCatSet.getMbo(0);
		
		if (mboAssetCat != null) 
			setValue("fromcmitem", mboAssetCat.getString("item"), lAccessModifier);
		else
			setValueNull("fromcmitem", lAccessModifier);
		
	}
	
	
}
