/*
 * Uses the same category-to-item lookup as the asset-category item field. The lookup copies
 * plusacacatid and item into catid and item, and initValue loads item from the category in catid.
 * action nulls catid when item is emptied, but here it passes no flag argument and asks for no set
 * refresh afterwards.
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
public class PlusAFldSANonSerialItem extends MAXTableDomain {

	public PlusAFldSANonSerialItem(MboValue mboValue) {
		super(mboValue);
		setRelationship("PLUSACACAT", "plusacacatid = :catid");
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
				// When catid matches no category row, getMbo(0) returns null and item keeps its
				// initial value.
				item.setValue(category.getString("item"), 11L);								
			}
		}
	}

	public void action() throws MXException, RemoteException {
		super.action();
		MboValue item = getMboValue();
		if (item.isNull()) {
			item.getMbo().setValueNull("catid");				
		}
	}
	
}
