/*
 * Lookup domain for the item field that finds PLUSACACAT rows matching the record's plusacatid. A
 * picked row copies plusacacatid into plusacatid and item into plusacmitem. When a category is
 * set, initValue fills the field from the first matching row's item. It then sets flag 7 on the
 * field, even if no row was found.
 */
package psdi.plusa.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldCMItem extends MAXTableDomain {

	public PlusAFldCMItem(MboValue mboValue) {
		super(mboValue);
		setRelationship("PLUSACACAT", "plusacacatid = :plusacatid");
		setLookupKeyMapInOrder(new String[] { "plusacatid", "plusacmitem" }, // target
				// my
				// fields
				new String[] { "plusacacatid", "item" }); // source their fields
	}

	@Override
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		Mbo owner = getMboValue().getMbo();
		if (!owner.isNull("plusacatid")) {
			MboSetRemote ms = owner.getMboSet("PLUSACACAT");
			MboRemote mbo = ms.getMbo(0);
			if (mbo != null) {
				getMboValue().setValue(mbo.getString("item"),
						2L);
			}
			getMboValue().setFlag(7L, true);
		}

	}

}
