/*
 * Model field that picks a non-abstract build from PLUSACMVBUILD. The lookup is refused until
 * catid is set and is then limited to that catalog. Choosing a row copies buildid, configid, model
 * and variation, and clearing model empties all four. On load, model and variation are filled from
 * the build matching buildid and configid.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldModel extends MAXTableDomain {
	public PlusAFldModel(MboValue value) {
		super(value);
		this.setRelationship("PLUSACMVBUILD", "buildid = :buildid and abstract = :no");
		this.setListCriteria("1=1");
		this.setLookupKeyMapInOrder(new String[]{"buildid", "configid", "model", "variation"}, new String[]{"buildid", "configid", "model", "variation"});
	}

	public void initValue() throws MXException, RemoteException {
		super.initValue();
		Mbo mbo = this.getMboValue().getMbo();
		if (!mbo.isNull("buildid")) {
			// This matches on both buildid and configid, unlike the field's own relationship,
			// which uses buildid and abstract.
			MboRemote build = mbo.getMboSet("$PLUSACMVBUILD", "PLUSACMVBUILD", "buildid = :buildid and configid = :configid").getMbo(0);
			if (build != null) {
				mbo.setValue("model", build.getString("model"), 11L);
				mbo.setValue("variation", build.getString("variation"), 11L);
			}
		}

		// Without a catalog, model and variation get flag 7, the same setting PlusAFldItem applies
		// when the item is cleared.
		if (mbo.isNull("catid")) {
			mbo.setFieldFlag(new String[]{"model", "variation"}, 7L, true);
		}

	}

	public MboSetRemote getList() throws MXException, RemoteException {
		if (this.getMboValue().getMbo().isNull("catid")) {
			throw new MXApplicationException("plusanewas", "cmitemempty");
		} else {
			// The criteria is replaced on each call, so the '1=1' from the constructor is never
			// used for the list returned here.
			this.setListCriteria("plusacacatid = :catid and abstract = :no");
			return super.getList();
		}
	}

	public void action() throws MXException, RemoteException {
		super.action();
		MboValue mboValue = this.getMboValue();
		Mbo mbo = mboValue.getMbo();
		if (mboValue.isNull()) {
			mbo.setValueNull("buildid", 11L);
			mbo.setValueNull("configid", 11L);
			mbo.setValueNull("variation", 11L);
			mbo.setValueNull("model", 11L);
		}

	}
}
