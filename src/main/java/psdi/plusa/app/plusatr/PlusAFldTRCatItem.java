/*
 * Item field bound to a PLUSACACAT record through catid. A lookup pick copies that record's id
 * into catid and its item into this field, on load the item is read back from the record, and
 * clearing the field also nulls catid.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldTRCatItem extends MAXTableDomain {

	public PlusAFldTRCatItem(MboValue mbv) {
		super(mbv);
		setRelationship("PLUSACACAT", "plusacacatid = :catid");
		setListCriteria("1=1");
		setLookupKeyMapInOrder(new String[]{"catid", "item"}, new String[]{"plusacacatid", "item"});
	}
	
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		
		Mbo mbo = getMboValue().getMbo();
		// With no catid, no fetch is made and the field keeps its initial value; otherwise only
		// the first related row is used.
		if (!mbo.isNull("catid")) {
			MboSetRemote plusaCAT = mbo.getMboSet("PLUSACACAT");
			MboRemote plusCAT = plusaCAT.getMbo(0);
			if (null != plusCAT) {
				getMboValue().setValue(plusCAT.getString("item"), MboConstants.NOACCESSCHECK);
			}
		}
	}
	
	public void action() throws MXException, RemoteException {
		super.action();
		
		if (getMboValue().isNull()) {
			// Clears the stored id so catid does not point at a category the field no longer
			// shows.
			getMboValue().getMbo().setValueNull("catid", 11L);
		}
	}
	
}
