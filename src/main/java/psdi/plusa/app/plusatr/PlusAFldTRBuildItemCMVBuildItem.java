/*
 * Lookup domain over PLUSACMVBUILDITEM records keyed by builditemid; a pick copies builditemid,
 * model and name. validate rejects a build item already held by another record in the same set,
 * and clearing the field nulls the three copied fields.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldTRBuildItemCMVBuildItem extends MAXTableDomain {

	public PlusAFldTRBuildItemCMVBuildItem(MboValue mbv) {
		super(mbv);
		setRelationship("PLUSACMVBUILDITEM", "plusacmbuilditemid = :builditemid");
		setListCriteria("1=1");
		setLookupKeyMapInOrder(new String[]{"builditemid","model","name"}, new String[]{"plusacmbuilditemid","model","name"});
	}
	
	public void validate() throws MXException, RemoteException {
		super.validate();

		if (!getMboValue().isNull()) {
			Mbo mbo = getMboValue().getMbo();
			long builditemid = mbo.getLong("builditemid");
			long uniqueid = mbo.getUniqueIDValue();
			MboSetRemote buildItemSet = mbo.getThisMboSet();
			// Scans the whole set by builditemid, and the unique id test skips this record itself:
			// records with ids 5 and 9 that both hold builditemid 42 clash when either one is
			// validated.
			for (MboRemote buildItem = buildItemSet.moveFirst(); null != buildItem; buildItem = buildItemSet.moveNext()) {
				if (buildItem.getLong("builditemid") == builditemid && buildItem.getUniqueIDValue() != uniqueid) {
					// The field is emptied before the error is thrown, so the rejected choice does
					// not stay on the record.
					getMboValue().setValueNull();
					throw new MXApplicationException("plusatr","duplicateBuildItem");
				}
			}
		}
	}

	public void action() throws MXException, RemoteException {
		super.action();

		if (getMboValue().isNull()) {
			Mbo mbo = getMboValue().getMbo();
			mbo.setValueNull("builditemid",11L);
			mbo.setValueNull("model",11L);
			mbo.setValueNull("name",11L);
		}
	}
}
