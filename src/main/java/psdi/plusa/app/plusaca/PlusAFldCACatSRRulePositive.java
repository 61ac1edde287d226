/*
 * Keeps a rule flag on rule rows in step with applicability data held by
 * PlusACMApplicabilityJudge. Both methods choose a case from the relationship name of the set
 * holding the row, then walk up the owner chain and check each ancestor's object type. They stop
 * without any effect when a link is missing or of another type. initValue computes the value with
 * the case's Check call, and action passes the current boolean to the matching Make call with the
 * same identifiers, so the two methods must be changed together case by case.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plusa.app.plusacm.PlusACMModelRemote;
import psdi.plusa.util.PlusACMApplicabilityJudge;
import psdi.util.MXException;

/**
 * plusaca의 Sruserrule 상태 값을 변경한다.
 *
 */
public class PlusAFldCACatSRRulePositive extends MboValueAdapter
{
	public PlusAFldCACatSRRulePositive(MboValue mbv)
	{
		super(mbv);
	}
	
	/**
	 * sruserrule의 상태 값을 규칙에 따라 초기화 한다.
	 */
	public void initValue() throws MXException, RemoteException
	{
		super.initValue();
		MboValue mv = getMboValue();
		Mbo mbo = mv.getMbo();
		MboSetRemote set = mbo.getThisMboSet();
		// A null relationship name skips every case, so the value keeps whatever the base
		// initValue left.
		String relation = set.getRelationName();
		if(relation != null)
		{
			PlusACMApplicabilityJudge app = new PlusACMApplicabilityJudge(mbo.getUserInfo());
			MboRemote rMbo1 = mbo.getOwner();
			// Position rule: the owner is the build, whose revisioncontext and unique id go with
			// this row's unique id.
			if(relation.equals("PLUSACMPOSITIONSR"))
			{
				if(rMbo1 != null && rMbo1.isBasedOn("PLUSACMBUILD"))
					mv.setValue(app.CheckXE(rMbo1.getInt("revisioncontext"), mbo.getUniqueIDValue(), rMbo1.getUniqueIDValue()), 2L);
			}
			else if(relation.equals("PLUSACMITEMSR"))
			{
				// Item rule: the owner is a category link under a build, and the category's catid
				// is passed as well.
				if(rMbo1 != null && rMbo1.isBasedOn("PLUSACMXCAT"))
				{
					MboRemote rMbo2 = rMbo1.getOwner();
					if(rMbo2 != null && rMbo2.isBasedOn("PLUSACMBUILD"))
						mv.setValue(app.CheckHN(rMbo2.getInt("revisioncontext"), mbo.getUniqueIDValue(), rMbo2.getUniqueIDValue(), rMbo1.getLong("catid")), 2L);
				}
			}
			else if(relation.equals("PLUSACMPMSR"))
			{
				// PM rule: the owner chain is master PM link, then category link, then build;
				// masterpmid and catid come from the two links.
				if(rMbo1 != null && rMbo1.isBasedOn("PLUSACAXMASTERPM"))
				{
					MboRemote rMbo2 = rMbo1.getOwner();
					if(rMbo2 != null && rMbo2.isBasedOn("PLUSACMXCAT"))
					{
						MboRemote rMbo3 = rMbo2.getOwner();
						if(rMbo3 != null && rMbo3.isBasedOn("PLUSACMBUILD"))
							mv.setValue(app.CheckC3(rMbo3.getInt("revisioncontext"), mbo.getUniqueIDValue(), rMbo3.getUniqueIDValue(), rMbo2.getLong("catid"), rMbo1.getLong("masterpmid")), 2L);
					}
				}
			}
			else if(relation.equals("PLUSACMFORMULASR"))
			{
				// Formula rule: the owner chain is formula, then meter, then build, and the meter
				// and formula are identified by their unique ids.
				if(rMbo1 != null && rMbo1.isBasedOn("PLUSACMFORMULA"))
				{
					MboRemote rMbo2 = rMbo1.getOwner();
					if(rMbo2 != null && rMbo2.isBasedOn("METER"))
					{
						MboRemote rMbo3 = rMbo2.getOwner();
						if(rMbo3 != null && rMbo3.isBasedOn("PLUSACMBUILD"))
							mv.setValue(app.CheckC6(rMbo3.getInt("revisioncontext"), mbo.getUniqueIDValue(), rMbo3.getUniqueIDValue(), rMbo2.getUniqueIDValue(), rMbo1.getUniqueIDValue()), 11L);
					}
				}
			}
			else if(relation.equals("PLUSACACATSR"))
			{
				if(rMbo1 != null)
				{
					// Higher-part row: its owner is the build, and the category is the first row
					// of that build's PLUSACMXCAT set. The rule's own build and category come from
					// the row's plusacmbuildid and plusacacatid.
					if(rMbo1.isBasedOn("PLUSAVHIGHERPART"))
					{
						MboRemote rMbo2 = rMbo1.getOwner();
						if(rMbo2 != null && rMbo2.isBasedOn("PLUSACMBUILD"))
						{
							MboRemote rMbo3 = rMbo2.getMboSet("PLUSACMXCAT").getMbo();
							if(rMbo3 != null && rMbo3.isBasedOn("PLUSACMXCAT"))
								mv.setValue(app.CheckH3(rMbo2.getInt("revisioncontext"), rMbo1.getLong("plusacmbuildid"), rMbo1.getLong("plusacacatid"), mbo.getUniqueIDValue(), rMbo2.getUniqueIDValue(), rMbo3.getLong("catid")), 2L);
						}
					}
					else if(rMbo1.isBasedOn("PLUSACMXCAT"))
					{
						// Category row: the owner is a category under a build under a model, and
						// the model's getCMBuild result is the reference build.
						MboRemote rMbo2 = rMbo1.getOwner();
						if(rMbo2 != null && rMbo2.isBasedOn("PLUSACMBUILD"))
						{
							MboRemote rMbo3 = rMbo2.getOwner();
							if(rMbo3 != null && rMbo3.isBasedOn("PLUSACMMODEL"))
							{
								PlusACMModelRemote rmodel = (PlusACMModelRemote)rMbo3;
								MboRemote rMbo4 = rmodel.getCMBuild();
								if(rMbo4 != null && rMbo4.isBasedOn("PLUSACMBUILD"))
								{
									// When the row's build is the model's own build, flag 7L is
									// set on the field instead of computing a value. Otherwise
									// CheckH3 compares the row's build with the model build, using
									// the catid of the model build's first category.
									if(rMbo2.getUniqueIDValue() == rMbo4.getUniqueIDValue())
										mv.setFlag(7L, true);
									else
									{
										MboRemote rMbo5 = rMbo4.getMboSet("PLUSACMXCAT").getMbo();
										if(rMbo5 != null && rMbo5.isBasedOn("PLUSACMXCAT"))
											mv.setValue(app.CheckH3(rMbo2.getInt("revisioncontext"), rMbo2.getUniqueIDValue(), mbo.getLong("catid"), mbo.getUniqueIDValue(), rMbo4.getUniqueIDValue(), rMbo5.getLong("catid")), 2L);
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Writes the current boolean back through the Make call matching each initValue case, with the
	 * same identifiers.
	 */
	public void action() throws MXException, RemoteException
	{
		super.action();
		MboValue mv = getMboValue();
		Mbo mbo = mv.getMbo();
		MboSetRemote set = mbo.getThisMboSet();
		String relation = set.getRelationName();
		if(relation != null)
		{
			PlusACMApplicabilityJudge app = new PlusACMApplicabilityJudge(mbo.getUserInfo());
			MboRemote rMbo1 = mbo.getOwner();
			if(relation.equals("PLUSACMPOSITIONSR"))
			{
				if(rMbo1 != null && rMbo1.isBasedOn("PLUSACMBUILD"))
					app.MakeXE(rMbo1.getInt("revisioncontext"), mbo.getUniqueIDValue(), rMbo1.getUniqueIDValue(), mv.getBoolean());
			}
			else if(relation.equals("PLUSACMITEMSR"))
			{
				if(rMbo1 != null && rMbo1.isBasedOn("PLUSACMXCAT"))
				{
					MboRemote rMbo2 = rMbo1.getOwner();
					if(rMbo2 != null && rMbo2.isBasedOn("PLUSACMBUILD"))
						app.MakeHN(rMbo2.getInt("revisioncontext"), mbo.getUniqueIDValue(), rMbo2.getUniqueIDValue(), rMbo1.getLong("catid"), mv.getBoolean());
				}
			}
			else if(relation.equals("PLUSACMPMSR"))
			{
				if(rMbo1 != null && rMbo1.isBasedOn("PLUSACAXMASTERPM"))
				{
					MboRemote rMbo2 = rMbo1.getOwner();
					if(rMbo2 != null && rMbo2.isBasedOn("PLUSACMXCAT"))
					{
						MboRemote rMbo3 = rMbo2.getOwner();
						if(rMbo3 != null && rMbo3.isBasedOn("PLUSACMBUILD"))
							app.MakeC3(rMbo3.getInt("revisioncontext"), mbo.getUniqueIDValue(), rMbo3.getUniqueIDValue(), rMbo2.getLong("catid"), rMbo1.getLong("masterpmid"), mv.getBoolean());
					}
				}
			}
			else if(relation.equals("PLUSACMFORMULASR"))
			{
				if(rMbo1 != null && rMbo1.isBasedOn("PLUSACMFORMULA"))
				{
					MboRemote rMbo2 = rMbo1.getOwner();
					if(rMbo2 != null && rMbo2.isBasedOn("METER"))
					{
						MboRemote rMbo3 = rMbo2.getOwner();
						if(rMbo3 != null && rMbo3.isBasedOn("PLUSACMBUILD"))
							app.MakeC6(rMbo3.getInt("revisioncontext"), mbo.getUniqueIDValue(), rMbo3.getUniqueIDValue(), rMbo2.getUniqueIDValue(), rMbo1.getUniqueIDValue(), mv.getBoolean());
					}
				}
			}
			else if(relation.equals("PLUSACACATSR"))
			{
				if(rMbo1 != null)
				{
					if(rMbo1.isBasedOn("PLUSAVHIGHERPART"))
					{
						MboRemote rMbo2 = rMbo1.getOwner();
						if(rMbo2 != null && rMbo2.isBasedOn("PLUSACMBUILD"))
						{
							MboRemote rMbo3 = rMbo2.getMboSet("PLUSACMXCAT").getMbo();
							if(rMbo3 != null && rMbo3.isBasedOn("PLUSACMXCAT"))
								app.MakeH3(rMbo2.getInt("revisioncontext"), rMbo1.getLong("plusacmbuildid"), rMbo1.getLong("plusacacatid"), mbo.getUniqueIDValue(), rMbo2.getUniqueIDValue(), rMbo3.getLong("catid"), mv.getBoolean());
						}
					}
					else if(rMbo1.isBasedOn("PLUSACMXCAT"))
					{
						MboRemote rMbo2 = rMbo1.getOwner();
						if(rMbo2 != null && rMbo2.isBasedOn("PLUSACMBUILD"))
						{
							MboRemote rMbo3 = rMbo2.getOwner();
							if(rMbo3 != null && rMbo3.isBasedOn("PLUSACMMODEL"))
							{
								PlusACMModelRemote rmodel = (PlusACMModelRemote)rMbo3;
								MboRemote rMbo4 = rmodel.getCMBuild();
								if(rMbo4 != null && rMbo4.isBasedOn("PLUSACMBUILD"))
								{
									// Unlike initValue there is no same-build test here, so MakeH3
									// runs even when the row's build is the model's build.
									MboRemote rMbo5 = rMbo4.getMboSet("PLUSACMXCAT").getMbo();
									if(rMbo5 != null && rMbo5.isBasedOn("PLUSACMXCAT"))
										app.MakeH3(rMbo2.getInt("revisioncontext"), rMbo2.getUniqueIDValue(), mbo.getLong("catid"), mbo.getUniqueIDValue(), rMbo4.getUniqueIDValue(), rMbo5.getLong("catid"), mv.getBoolean());
								}
							}
						}
					}
				}
			}
		}
	}
}
