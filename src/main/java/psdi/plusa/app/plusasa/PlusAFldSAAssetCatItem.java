/*
 * Ties the item value to an asset category. The lookup lists PLUSACACAT rows and copies
 * plusacacatid and item back into catid and item. initValue fills item from the category already
 * in catid, and action clears catid when item is emptied before asking the owning set to refresh.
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
 * Sets the item when the asset category is selected/changed.
 *
 */
public class PlusAFldSAAssetCatItem extends  MAXTableDomain {

	public PlusAFldSAAssetCatItem(MboValue mboValue) {
		super(mboValue);
		setRelationship("PLUSACACAT", "plusacacatid = :catid");
		// A criteria of 1=1 puts no restriction on the lookup list, so every PLUSACACAT row is
		// offered.
		setListCriteria("1=1");
		setLookupKeyMapInOrder(
				new String[] { "catid", "item", },
				new String[] { "plusacacatid", "item", });
	}
	
	public void initValue() throws MXException, RemoteException {
		
		super.initValue();

		MboValue item = getMboValue();
		Mbo mbo = item.getMbo();
		if (!mbo.isNull("catid")) {
			MboSetRemote catSet = mbo.getMboSet("$PLUSACACAT", "PLUSACACAT","plusacacatid = :catid");
			MboRemote category = catSet.getMbo(0);
			if (category != null) {
				item.setValue(category.getString("item"), 11L);								
			}
		}
	}

	public void action() throws MXException, RemoteException {
		super.action();
		MboValue item = getMboValue();
		if (item.isNull()) {
			// Emptying item also nulls catid so the pair stays consistent. The set refresh that
			// follows runs whether or not item was cleared.
			item.getMbo().setValueNull("catid", 11L);				
		}
		// data has changed - update description, etc
		((PlusASAAssetCatSetRemote)item.getMbo().getThisMboSet()).updateFromCMItem();
	}
	
}
