/*
 * Item field tied to a PLUSACACAT record through catid. Picking an item fills catid and item and
 * always clears model. It then opens or closes model and variation and sets the reg requirement.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.plusa.app.plusaca.PlusACACatRemote;
import psdi.util.MXException;

public class PlusAFldItem extends MAXTableDomain {
	public PlusAFldItem(MboValue value) {
		super(value);
		this.setRelationship("PLUSACACAT", "plusacacatid = :catid");
		// '1=1' leaves the lookup unfiltered; the key map copies plusacacatid into catid.
		this.setListCriteria("1=1");
		this.setLookupKeyMapInOrder(new String[]{"catid", "item"}, new String[]{"plusacacatid", "item"});
	}

	public void initValue() throws MXException, RemoteException {
		super.initValue();
		Mbo mbo = this.getMboValue().getMbo();
		if (!mbo.isNull("catid")) {
			MboRemote cat = mbo.getMboSet("PLUSACACAT").getMbo(0);
			if (cat != null) {
				this.getMboValue().setValue(cat.getString("item"), 11L);
			}
		}

	}

	public void action() throws MXException, RemoteException {
		super.action();
		MboValue mboValue = this.getMboValue();
		Mbo mbo = mboValue.getMbo();
		// Model is emptied on every change, before either branch, because it depends on the chosen
		// item.
		mbo.setValueNull("model", 2L);
		if (mboValue.isNull()) {
			mbo.setValueNull("catid");
			// With no item, catid is cleared, model and variation get flag 7, and reg loses flag
			// 128. With an item, flag 128 on reg follows whether the catalog is an end item.
			mbo.setFieldFlag(new String[]{"model", "variation"}, 7L, true);
			mbo.setFieldFlag("reg", 128L, false);
		} else {
			mbo.setFieldFlag(new String[]{"model", "variation"}, 7L, false);
			MboRemote cat = mbo.getMboSet("PLUSACACAT").getMbo(0);
			if (cat != null && cat.isBasedOn("PLUSACACAT")) {
				PlusACACatRemote catRemote = (PlusACACatRemote)cat;
				mbo.setFieldFlag("reg", 128L, catRemote.isEndItem());
			}
		}

	}
}
