package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Domain for the CM item field. It picks an item from PLUSACACAT, keeps catid and item in step,
 * and lets getList narrow the choices by the build item's encoding level.
 */
public class PlusAFldCMXCatItem extends MAXTableDomain {

	private boolean endItem;
	private boolean installPoint;
	private boolean subAssembly;
	private StringBuffer endItemCats;
	private StringBuffer installPointCats;
	private StringBuffer subAssemblyCats;

	public PlusAFldCMXCatItem(MboValue mbv) {
		super(mbv);

		// :catid binds to this record's catid, so the relationship returns the single category row
		// for it.
		setRelationship("PLUSACACAT", "plusacacatid = :catid");
		setListCriteria("1=1");
		setLookupKeyMapInOrder(new String[] { "catid", "item" }, new String[] { "plusacacatid", "item" });
	}

	public void initValue() throws MXException, RemoteException {
		super.initValue();

		Mbo mbo = getMboValue().getMbo();

		// With no catid, the field keeps the value it was loaded with.
		if ( !mbo.isNull("catid")) {
			MboRemote cat = mbo.getMboSet("PLUSACACAT").getMbo(0);
			if ( cat != null) {
				getMboValue().setValue(cat.getString("item"), 11L);
			}
		}
	}

	public void validate() throws MXException, RemoteException {
		super.validate();

		MboValue mbv = getMboValue();

		// An empty value is never checked for duplicates.
		if (mbv.isNull()) return;

		Mbo mbo = mbv.getMbo();
		MboSetRemote xCatSet = mbo.getThisMboSet();

		// A duplicate is another row in the same set with the same catid. The row itself is
		// skipped by comparing unique IDs.
		for (int i = 0; xCatSet.getMbo(i) != null; i++) {
			MboRemote chk = xCatSet.getMbo(i);
			if ( chk.getLong("catid") == mbo.getLong("catid") &&
				  chk.getUniqueIDValue() != mbo.getUniqueIDValue()) {
				// A duplicate CM item was found.
				throw new MXApplicationException("plusacm", "duplicateCMItem", new Object[] { mbv.getString() });
			}
		}
	}

	public void action() throws MXException, RemoteException {
		super.action();

		// Clearing the item also clears catid, so the two fields never disagree.
		if (getMboValue().isNull()) {
			getMboValue().getMbo().setValueNull("catid", 11L);
		}
	}

	public MboSetRemote getList() throws MXException, RemoteException {
		// local variables to do some calculations
		Mbo mboCat = getMboValue().getMbo();
		StringBuffer xCheck = null;
		StringBuffer xSub = null;
		String xIndicatorCheck = null;

		// initiating some global variables
		endItem = false;
		installPoint = false;
		subAssembly = false;
		endItemCats = new StringBuffer("");
		installPointCats = new StringBuffer("");
		subAssemblyCats = new StringBuffer("");

		MboRemote xModel = null;
		MboRemote xBuildItem = mboCat.getOwner();

		// Narrowing only applies under a PLUSACMBUILDITEM owner. Otherwise the list criteria stay
		// as they were last set.
		if ( xBuildItem != null) {
			if (xBuildItem.isBasedOn("PLUSACMBUILDITEM")) {
				// plusacm model level is on the level above cmbuild level
				xModel = xBuildItem.getOwner();
				initCatsForModel(xModel, xBuildItem);
			}
		}

		if (xModel != null) {

			xCheck = new StringBuffer("");

			if (endItem) {
				//model is encoded to the end item level -> must not choose cat, which is
				//not related to model and must not choose cats, which are already encoded
				xSub = endItemCats.append(installPointCats).append(subAssemblyCats);
				xCheck.append("plusacacatid not in (select catid from plusacmxcat where " +
								  "builditemid in (select builditemid from plusacmbuild where modelid != :1 " +
								  "and indicator != :2))");
				xIndicatorCheck = new String("I");

			} else if (installPoint) {

				//model is encoded to the install point level -> must not choose cat, which is
				//not related to model and must not choose cats, which are already encoded
				//but here we can also choose installpoint caterories, in case we want to
				//change the installpoint
				xSub = endItemCats.append(subAssemblyCats);
				xCheck.append("plusacacatid not in (select catid from plusacmxcat where " +
								  "builditemid in (select builditemid from plusacmbuild where modelid != :1 " +
								  "and indicator = :2))");
				xIndicatorCheck = new String("S");

			} else if (subAssembly) {

				//model is encoded to the subassembly level
				//we can choose all categories, except the categories owned by any other subassembly build item
				xSub = endItemCats.append(installPointCats);
				xCheck.append("plusacacatid not in (select catid from plusacmxcat where " +
								  "builditemid in (select builditemid from plusacmbuild where modelid != :1 " +
								  "and indicator != :2))");
				xIndicatorCheck = new String("S");

			}

			// xSub is null when the edited build item was not found among the model's builds. In
			// that case only end item cats are excluded.
			if (xSub == null) {
				if (endItemCats.length() > 0) {
					// Cats are collected as "12,34,". The trailing comma is dropped to give "not
					// in (12,34)".
					setListCriteria("plusacacatid not in (" +
										 endItemCats.deleteCharAt(endItemCats.length() - 1).toString() + ")");
				}

			} else {

				if (xSub.length() > 0) {
					xCheck.append(" and plusacacatid not in (" + xSub.deleteCharAt(xSub.length() - 1).toString() + ")");
				}

				// :1 is the model's unique ID. :2 is the external indicator value translated from
				// the internal code chosen above.
				SqlFormat xSql = new SqlFormat(xCheck.toString());
				xSql.setLong(1, xModel.getUniqueIDValue());
				xSql.setObject(2, "PLUSACMBUILD", "INDICATOR",
									getTranslator().
									toExternalDefaultValue("PLUSACMINDICATOR", xIndicatorCheck, getMboValue().getMbo()));

				setListCriteria(xSql.format());
			}

		}

		return super.getList();
	}

	/*
	 * determine encoding level on this hierarchy level
	 */
	private void initCatsForModel(MboRemote model, MboRemote editedBuildItem) throws MXException, RemoteException {
		Map builditems = (model == null) ? null : mapBuildItems(model);
		if (model != null) {
			if (model.isBasedOn("PLUSACMMODEL")) {
				MboSetRemote builds;
				// A model that is not yet saved reads its builds through PLUSACMPARENTBUILD.
				if (model.toBeAdded()) {
					builds = model.getMboSet("PLUSACMPARENTBUILD");
				} else {
					builds = model.getMboSet("PLUSACMBUILD");
				}

				for (int i = 0; builds.getMbo(i) != null; i++) {
					MboRemote build = builds.getMbo(i);
					String indicator = getMboValue().getMbo().getTranslator().
											 toInternalString("PLUSACMINDICATOR",
																build.getString("indicator"),
																build);
					if (indicator.equalsIgnoreCase("E")) {
						if (editedBuildItem.getUniqueIDValue() == build.getLong("builditemid")) {
							endItem = true;
						} else {
							//not the build item being edited -> fill cats for all end items
							extractCats(builditems, build, endItemCats);
						}
					} else if (indicator.equalsIgnoreCase("I")) {
						if (editedBuildItem.getUniqueIDValue() == build.getLong("builditemid")) {
							installPoint = true;
						} else {
							//not the build item being edited -> fill cats for all IP items
							extractCats(builditems, build, installPointCats);
						}
					} else {
						//indicator => 'S'
						if (editedBuildItem.getUniqueIDValue() == build.getLong("builditemid")) {
							subAssembly = true;
						} else {
							//not the build item being edited -> fill cats for all SA items
							extractCats(builditems, build, subAssemblyCats);
						}
					}
				}
			}
		}
	}

	/*
	 * add cats to specific field value
	 */
	private void extractCats(Map modelBuildItems, MboRemote build, StringBuffer fillValue)
	   throws RemoteException, MXException {
		// Looks the build item up by builditemid in the map from mapBuildItems. Each cat is
		// followed by a comma, which getList strips.
		MboRemote item = (MboRemote)modelBuildItems.get(new Long(build.getLong("builditemid")));
		MboSetRemote xttts = item.getMboSet("PLUSACMXCAT");
		for (int i = 0; xttts.getMbo(i) != null; i++) {
			MboRemote xTemp = xttts.getMbo(i);
			fillValue.append(xTemp.getLong("catid") + ",");
		}
	}

	/*
	 * Map(Key id, Object Mbo)
	 * put all buildItems of a model into a Map object
	 */
	private Map mapBuildItems(MboRemote model) throws RemoteException, MXException {
		// Keyed by Long unique ID, so that extractCats can find a build item from a build's
		// builditemid.
		Map buildItems = new HashMap();
		MboSetRemote set = model.getMboSet("PLUSACMBUILDITEM");

		for (int i = 0; set.getMbo(i) != null; i++) {
			buildItems.put(new Long(set.getMbo(i).getUniqueIDValue()), set.getMbo(i));
		}

		return buildItems;
	}

}
