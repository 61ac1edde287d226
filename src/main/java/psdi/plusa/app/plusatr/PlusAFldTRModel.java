/*
 * Model field bound to a PLUSACMMODEL record through modelid. A pick copies plusacmmodelid and
 * model, on load the model name is read back and the field is marked required, and clearing the
 * field nulls modelid.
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

public class PlusAFldTRModel extends MAXTableDomain {

	public PlusAFldTRModel(MboValue mbv) {
		super(mbv);
		setRelationship("PLUSACMMODEL", "plusacmmodelid = :modelid");
		setListCriteria("1=1");
		setLookupKeyMapInOrder(new String[]{"modelid", "model"}, new String[]{"plusacmmodelid", "model"});
	}
	
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		
		Mbo mbo = getMboValue().getMbo();
		if (!mbo.isNull("modelid")) {
			MboSetRemote modelSet = mbo.getMboSet("PLUSACMMODEL");
			MboRemote model = modelSet.getMbo(0);
			if (null != model) {
				getMboValue().setValue(model.getString("model"), MboConstants.NOACCESSCHECK);
			}
		}
		
		// Set after the value is filled, so the field is required on each loaded record whether or
		// not a model was found.
		getMboValue().setFlag(MboConstants.REQUIRED, true);
	}
	
	public void action() throws MXException, RemoteException {
		super.action();
		
		if (getMboValue().isNull()) {
			// Keeps modelid in step with the empty name; otherwise the record would keep the old
			// model's id.
			getMboValue().getMbo().setValue("modelid", (String) null, MboConstants.NOACCESSCHECK);
		}
	}
	
}
