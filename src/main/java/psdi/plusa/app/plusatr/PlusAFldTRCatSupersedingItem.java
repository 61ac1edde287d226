/*
 * Superseding-item field bound to a PLUSACACAT record through supersedingcatid. A pick copies that
 * record's id and item, on load the item is read through the PLUSACASUPER relationship, and
 * clearing the field nulls supersedingcatid.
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

public class PlusAFldTRCatSupersedingItem extends MAXTableDomain {

	public PlusAFldTRCatSupersedingItem(MboValue mbv) {
		super(mbv);
		setRelationship("PLUSACACAT", "plusacacatid = :supersedingcatid");
		setListCriteria("1=1");
		setLookupKeyMapInOrder(new String[]{"supersedingcatid", "supersedingitem"}, new String[]{"plusacacatid", "item"});
	}
	
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		
		Mbo mbo = getMboValue().getMbo();
		// Nothing is fetched when supersedingcatid is empty; otherwise only the first row of
		// PLUSACASUPER supplies the item.
		if (!mbo.isNull("supersedingcatid")) {
			MboSetRemote plusaCAT = mbo.getMboSet("PLUSACASUPER");
			MboRemote plusCAT = plusaCAT.getMbo(0);
			if (null != plusCAT) {
				getMboValue().setValue(plusCAT.getString("item"), MboConstants.NOACCESSCHECK);
			}
		}
	}

	public void action() throws MXException, RemoteException {
		super.action();
		
		if (getMboValue().isNull()) {
			// Keeps supersedingcatid in step with the now empty item field.
			getMboValue().getMbo().setValueNull("supersedingcatid", 11L);
		}
	}
	
}
