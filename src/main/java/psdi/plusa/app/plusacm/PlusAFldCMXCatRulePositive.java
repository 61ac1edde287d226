/*
 * Keeps a category row's rule-positive flag in step with an applicability judge, and locks or
 * unlocks the related sub-revision flags. Both methods use the judge only for a row in a
 * PLUSACMXCAT relation whose owner is a PLUSACMBUILD owned by a PLUSACMMODEL. The reference is the
 * build that model's getCMBuild returns and that build's current PLUSACMXCAT row. initValue reads
 * the stored rule through CheckH2, and action writes the user's choice through MakeH2 with the
 * same five arguments.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plusa.util.PlusACMApplicabilityJudge;
import psdi.util.MXException;

public class PlusAFldCMXCatRulePositive extends MboValueAdapter {

	public PlusAFldCMXCatRulePositive(MboValue mbv) {
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException {
		super.initValue();

		MboValue mbv = getMboValue();
		Mbo mboApp = mbv.getMbo();
		// A null relation name means the row was not fetched through a relationship, so no owner
		// chain is checked and only the sub-revision locking at the end runs.
		String relName = mboApp.getThisMboSet().getRelationName();

		if (relName != null) {
			PlusACMApplicabilityJudge judge = new PlusACMApplicabilityJudge(mboApp.getUserInfo());
			MboRemote parent = mboApp.getOwner();

			if (relName.equals("PLUSACMXCAT") && parent != null && parent.isBasedOn("PLUSACMBUILD")) {
				//parent => buildItem, parent.parent => plusacmmodel
				MboRemote xParAndParModel = parent.getOwner();

				//parent.parent must be model
				if (xParAndParModel != null && xParAndParModel.isBasedOn("PLUSACMMODEL")) {
					//model.getCMBuild() returns the model's focus build
					MboRemote build = ((PlusACMModelRemote)xParAndParModel).getCMBuild();

					if (build != null && build.isBasedOn("PLUSACMBUILD")) {
						// When the owning build is the model's build itself, the flag becomes
						// read-only and keeps the value loaded with the record; the judge is not
						// asked.
						if (parent.getUniqueIDValue() == build.getUniqueIDValue()) {
							//we have to be focus of build:
							mbv.setFlag(MboValueAdapter.READONLY, true);
						} else {
							//not thru focus build:

							MboRemote xBuildLastEncodedSubRevCat =
							   build.getMboSet("PLUSACMXCAT").getMbo();

							if (xBuildLastEncodedSubRevCat != null &&
								 xBuildLastEncodedSubRevCat.isBasedOn("PLUSACMXCAT")) {

								// The arguments are, in order: the revision context of the model's
								// build, the owning build id, this row's catid, the model's build
								// id and the catid of that build's current category row.
								Boolean xFlag =
								   new Boolean(judge.CheckH2(build.getInt("revisioncontext"),
																	  parent.getUniqueIDValue(),
																	  mboApp.getLong("catid"),
																	  build.getUniqueIDValue(),
																	  xBuildLastEncodedSubRevCat.getLong("catid")));

								// NOVALIDATION_AND_NOACTION keeps this load from running action,
								// which would write the value back through MakeH2.
								mbv.setValue(xFlag, MboValue.NOACCESSCHECK | MboValue.NOVALIDATION_AND_NOACTION);
							}
						}
					}
				}
			}

		}

		//rulepositive of related PlusACACatSR depends on this value -> make it read only
		if (mbv.isNull() || !mbv.getBoolean()) {
			// A null or false flag locks rulepositive on every PLUSACACATSR row; a true flag
			// leaves their flags as they are here.
			MboSetEnumeration subRevs = new MboSetEnumeration(mboApp.getMboSet("PLUSACACATSR"));
			while (subRevs.hasMoreElements()) {
				subRevs.nextMbo().setFieldFlag("rulepositive", MboValueAdapter.READONLY, true);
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

			//parent => buildItem, parent.parent => plusacmmodel
			if (relName.equals("PLUSACMXCAT") && parent != null && parent.isBasedOn("PLUSACMBUILD")) {
				MboRemote xParAndParModel = parent.getOwner();
				//parent.parent must be model
				if (xParAndParModel != null && xParAndParModel.isBasedOn("PLUSACMMODEL")) {
					MboRemote buildFoc = ((PlusACMModelRemote)xParAndParModel).getCMBuild();
					if (buildFoc != null && buildFoc.isBasedOn("PLUSACMBUILD")) {
						MboRemote xBuildLastEncodedSubRevCat =
						   buildFoc.getMboSet("PLUSACMXCAT").getMbo();

						if (xBuildLastEncodedSubRevCat != null &&
							 xBuildLastEncodedSubRevCat.isBasedOn("PLUSACMXCAT")) {
							// Unlike initValue, this call also runs when the owning build is the
							// model's build.
							judge.MakeH2(buildFoc.getInt("revisioncontext"),
											 parent.getUniqueIDValue(),
											 mboApp.getLong("catid"),
											 buildFoc.getUniqueIDValue(),
											 xBuildLastEncodedSubRevCat.getLong("catid"), input.booleanValue());
						}
					}
				}
			}
		}

		MboSetRemote xConveysSet = mboApp.getMboSet("PLUSACACATSR");

		MboSetEnumeration subRevs = new MboSetEnumeration(xConveysSet);
		while (subRevs.hasMoreElements()) {
			MboRemote subRev = subRevs.nextMbo();
			// Setting the flag false locks each sub-revision and forces its rulepositive to false;
			// setting it true unlocks them but keeps their values.
			subRev.setFieldFlag("rulepositive", MboValueAdapter.READONLY, !input.booleanValue());

			if ( !input.booleanValue()) {
				subRev.setValue("rulepositive", new Boolean(false), MboValue.NOACCESSCHECK);
			}
		}
	}

}
