/*
 * Keeps a higher-part view row's rule-positive flag in step with an applicability judge, and locks
 * the row's PLUSACACATSR set while the flag is false. Both methods act only for rows in a
 * PLUSAVHIGHERPART relation owned by a PLUSACMBUILD that has a current PLUSACMXCAT row. initValue
 * loads the value through CheckH2, and action stores the user's choice through MakeH2.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plusa.util.PlusACMApplicabilityJudge;
import psdi.util.MXException;

public class PlusAFldHigherPartRulePositive extends MboValueAdapter {

	public PlusAFldHigherPartRulePositive(MboValue mbv) {
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException {
		super.initValue();

		MboValue mbv = getMboValue();
		Mbo mboApp = mbv.getMbo();
		String relName = mboApp.getThisMboSet().getRelationName();

		if (relName != null) {
			PlusACMApplicabilityJudge judge = new PlusACMApplicabilityJudge(mboApp.getUserInfo());
			MboRemote parent = mboApp.getOwner();

			if (relName.equals("PLUSAVHIGHERPART") && parent != null && parent.isBasedOn("PLUSACMBUILD")) {

				//parent => build
				MboRemote LastEncodedSubRevCat = parent.getMboSet("PLUSACMXCAT").getMbo();

				if (LastEncodedSubRevCat != null && LastEncodedSubRevCat.isBasedOn("PLUSACMXCAT")) {

					// The row's own plusacmbuildid and plusacacatid identify the higher part; the
					// owning build and the catid of its current category row are the reference.
					Boolean xFlag =
					   new Boolean(judge.CheckH2(parent.getInt("revisioncontext"), mboApp.getLong("plusacmbuildid"),
													 mboApp.getLong("plusacacatid"), parent.getUniqueIDValue(),
													 LastEncodedSubRevCat.getLong("catid")));

					// The value is written without validation or action, so loading it does not
					// call MakeH2 again.
					mbv.setValue(xFlag, MboValue.NOACCESSCHECK | MboValue.NOVALIDATION_AND_NOACTION);
					// The sub-revisions stay locked while the flag is false, as action() leaves them.
					mboApp.getMboSet("PLUSACACATSR").setFlag(MboValueAdapter.READONLY, !xFlag.booleanValue());

				}

			}
		}

	}

	public void action() throws MXException, RemoteException {
		super.action();
		MboValue mbv = getMboValue();
		Boolean input = new Boolean(mbv.getBoolean());
		Mbo mboApp = mbv.getMbo();
		String relName = mboApp.getThisMboSet().getRelationName();

		if (relName != null) {
			PlusACMApplicabilityJudge judge = new PlusACMApplicabilityJudge(mboApp.getUserInfo());
			MboRemote parent = mboApp.getOwner();

			//parent => build
			if (relName.equals("PLUSAVHIGHERPART") && parent != null && parent.isBasedOn("PLUSACMBUILD")) {

				MboRemote LastEncodedSubRevCat = parent.getMboSet("PLUSACMXCAT").getMbo();

				if (LastEncodedSubRevCat != null && LastEncodedSubRevCat.isBasedOn("PLUSACMXCAT")) {
					judge.MakeH2(parent.getInt("revisioncontext"), mboApp.getLong("plusacmbuildid"),
									 mboApp.getLong("plusacacatid"), parent.getUniqueIDValue(),
									 LastEncodedSubRevCat.getLong("catid"), input.booleanValue());
				}

			}
		}

		MboSetRemote xConveysSet = mboApp.getMboSet("PLUSACACATSR");
		// Turning the flag off forces every sub-revision's rulepositive to false; turning it on
		// keeps their values and only unlocks the set.
		if ( !input.booleanValue()) {
			for (MboRemote subRev = xConveysSet.moveFirst(); subRev != null; subRev = xConveysSet.moveNext()) {
				subRev.setValue("rulepositive", new Boolean(false), MboValue.NOACCESSCHECK);
			}
		}
		xConveysSet.setFlag(MboValueAdapter.READONLY, !input.booleanValue());
	}
}
