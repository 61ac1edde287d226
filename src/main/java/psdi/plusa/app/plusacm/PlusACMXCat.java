/*
 * Business object for one category row listed under a build item, whose owner in turn is a model.
 * init works out whether the row is the model's default category and, if so, flags catid and item.
 * add copies the owner's build item id onto the row. canDelete blocks removal of a default row and
 * of the last live row in its set. delete first removes the PLUSACMAPPLE rule rows that tie this
 * category to builds of the same build item, keeping those sets in deletedSets so that undelete
 * can restore them.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusACMXCat extends psdi.mbo.Mbo implements PlusACMXCatRemote {
	public PlusACMXCat(psdi.mbo.MboSet ms) throws RemoteException {
		super(ms);
	}

	/**
	 * Only acts when the owner chain is build item then model; other owners leave the row
	 * unflagged.
	 */
	public void init() throws MXException {
		super.init();

		try {
			MboRemote build;
			MboRemote buildItem, model;
			MboSetRemote configs;
			MboRemote firstConfig;

			buildItem = getOwner();
			if (buildItem != null && buildItem.isBasedOn("PLUSACMBUILDITEM")) {
				model = buildItem.getOwner();
				if (model != null && model.isBasedOn("PLUSACMMODEL")) {
					if (toBeAdded()) {
						// A new row counts as default only inside a new model, and only when it is
						// row 0 of its set and its build item is row 0 of its own set, meaning the
						// first category of the first build item.
						if (model.toBeAdded() && getThisMboSet().getMbo(0).getUniqueIDValue() == getUniqueIDValue() && buildItem.getThisMboSet().getMbo(0).getUniqueIDValue() == buildItem.getUniqueIDValue()) {
							setFieldFlag(new String[] {"catid", "item"}, 7L, true);
							defaultCMXCat = true;
						}
					}
					else {
						// For a saved row, it is default when the model's first build points at
						// this build item and the model's first configuration carries the same
						// catid.
						build = model.getMboSet("PLUSACMBUILD").getMbo(0);
						if (build != null && build.getLong("builditemid") == buildItem.getUniqueIDValue()) {
							configs = model.getMboSet("PLUSACMCONFIG");
							firstConfig = configs.getMbo(0);
							if (firstConfig != null && firstConfig.getLong("catid") == this.getLong("catid")) {
								setFieldFlag(new String[] {"catid", "item"}, 7L, true);
								defaultCMXCat = true;
							}
						}
					}
				}
			}
		}
		catch (RemoteException e) {
			e.printStackTrace();
			// A remote failure is printed, then reported as the system/remoteexception application
			// error, so callers only see MXException.
			throw new MXApplicationException("system", "remoteexception");
		}
	}

	public void add() throws MXException, RemoteException {
		super.add();

		MboRemote mbo = getOwner();
		// New categories take the build item id straight from a PlusACMBuildItem owner; under any
		// other owner builditemid stays unset.
		if (mbo != null && mbo instanceof PlusACMBuildItemRemote)
			setValue("builditemid", mbo.getLong("plusacmbuilditemid"), 2L);
	}

	/**
	 * Deletion is refused for an ISDEFAULT row and for the last remaining row. For example, in a
	 * set of two rows where the other is already marked for delete, no live row is found, so
	 * buildItemXCMItem is raised.
	 */
	public void canDelete() throws MXException, RemoteException {
		super.canDelete();

		if (getBoolean("ISDEFAULT"))
			throw new MXApplicationException("plusacm", "cannotDeleteDefaultItem");

		boolean canDelete = true;
		MboRemote mbo;
		MboSetEnumeration me = new MboSetEnumeration(getThisMboSet());
		while (me.hasMoreElements()) {
			mbo = me.nextMbo();
			if (mbo.getUniqueIDValue() != getUniqueIDValue() && !mbo.toBeDeleted()) {
				canDelete = false;
				break;
			}
		}

		if (canDelete == true)
			throw new MXApplicationException("plusacm", "buildItemXCMItem");
	}

	public void delete(long accessModifier) throws MXException, RemoteException {
		MboSetRemote appleSet;
		SqlFormat sqlf;
		MboRemote model = null;

		MboRemote mbo = getOwner();
		if (mbo != null && mbo.isBasedOn("PLUSACMBUILDITEM")) {
		}
		// The model is the owner's owner, and is kept only when it is based on PLUSACMMODEL.
		if (mbo != null)
			model = mbo.getOwner();
		if (model != null && !model.isBasedOn("PLUSACMMODEL")) {
			model = null;
		}

		// When the whole model is being deleted, the rule rows are left alone; otherwise every
		// build using this build item is visited.
		if (model == null || !model.toBeDeleted()) {
			// delete the apple rules of the builds that reference this category
			deletedSets = new ArrayList();
			MboSetRemote builds = getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", "builditemid = :builditemid");
			mbo = builds.moveFirst();
			while (mbo != null) {
				// First query: H2 and H3 rules in which either the rx pair or the ry pair names
				// this build and this catid.
				sqlf = new SqlFormat(mbo, "appletype in (:1,:2) and ((rx1 = :plusacmbuildid and rx2 = :3) or (ry1 = :plusacmbuildid and ry2 = :4))");
				sqlf.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "H2");
				sqlf.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "H3");
				sqlf.setLong(3, getLong("catid"));
				sqlf.setLong(4, getLong("catid"));

				appleSet = mbo.getMboSet("$PLUSACMAPPLE_1", "PLUSACMAPPLE", sqlf.format());
				appleSet.deleteAll(accessModifier);
				// Each deleted set is remembered so that undelete can call undeleteAll on the same
				// sets.
				deletedSets.add(appleSet);

				// Second query: six other rule types, matched only on the ry side.
				sqlf = new SqlFormat(mbo, "appletype in (:1,:2,:3,:4,:5,:6) and ry1 = :plusacmbuildid and ry2 = :7");
				sqlf.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "H1");
				sqlf.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "HO");
				sqlf.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "HN");
				sqlf.setObject(4, "PLUSACMAPPLE", "APPLETYPE", "C1");
				sqlf.setObject(5, "PLUSACMAPPLE", "APPLETYPE", "C2");
				sqlf.setObject(6, "PLUSACMAPPLE", "APPLETYPE", "C3");
				sqlf.setLong(7, getLong("catid"));

				appleSet = mbo.getMboSet("$PLUSACMAPPLE_2", "PLUSACMAPPLE", sqlf.format());
				appleSet.deleteAll(accessModifier);
				deletedSets.add(appleSet);

				mbo = builds.moveNext();
			}
		}
	
		// Children are marked first, and the row itself is deleted last.
		super.delete(accessModifier);
	}

	public void undelete() throws MXException, RemoteException {
		super.undelete();
		
		// deletedSets stays null when delete never ran the rule cleanup, for example when the
		// model itself was being deleted.
		if (deletedSets == null)
			return;

		MboSetRemote deletedSet;
		for (Iterator it = deletedSets.iterator(); it.hasNext();) {
			deletedSet = (MboSetRemote)it.next();
			deletedSet.undeleteAll();
		}
	}

	/**
	 * Set to true by init when this row is found to be the model's default category.
	 */
	protected boolean defaultCMXCat = false;
	/**
	 * Rule sets deleted by delete, in visiting order; undelete reads them back.
	 */
	protected ArrayList deletedSets;

}
