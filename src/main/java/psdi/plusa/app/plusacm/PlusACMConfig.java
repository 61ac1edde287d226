/*
 * Models one configuration as a node in a tree whose parent link is the nhconfigid column, so a
 * row with no nhconfigid is a root. A new record gets default flags, a DRAFT status and a new
 * catalog record, plus the parent build's id when it is created under a model. On save, that
 * catalog record is replaced by an existing one with the same part when such a record exists. Tree
 * navigation reads child configurations by nhconfigid, either through a new PlusACMConfig tree set
 * or through a direct count(*) query. The applicability checkbox depends on the relationship that
 * opened the tree's top set and on the owner chain: PlusACMApplicabilityJudge reads the state once
 * after each initNode and stores it when the user toggles the box.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusa.mbo.RapHierarchicalMbo;
import psdi.plusa.mbo.RapTreeNode;
import psdi.plusa.mbo.RapTreeSet;
import psdi.plusa.util.PlusABoolean;
import psdi.plusa.util.PlusACMApplicabilityJudge;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * Configuration node of the configuration tree. Children are the configurations
 * whose nhconfigid points to this one.
 */
public class PlusACMConfig extends RapHierarchicalMbo implements PlusACMConfigRemote {

	public PlusACMConfig(MboSet ms) throws RemoteException {
		super(ms);
	}

	/**
	 * Skips the standard initialization when there is no owner or the owner is based on PLUSASAONOFF.
	 */
	@Override
    public void init() throws MXException
    {
	    // A RemoteException from getOwner is printed, and the parent init is then not run.
	    try {
			if (getOwner() != null && !getOwner().isBasedOn("PLUSASAONOFF"))
			{
				super.init();
			}
	    } catch (RemoteException e) {
			e.printStackTrace();
	    }

    }

	public void add() throws MXException, RemoteException {
		super.add();
		
		long lAccessModifier = 11L;

		// New configurations start as neither base nor abstract, so once saved they are drawn bold
		// in the tree and show a checkbox.
		setValue("base", false, lAccessModifier);
		setValue("abstract", false, lAccessModifier);
		// Status is stored as the external value that the PLUSACMCONFSTATUS domain maps from the
		// internal DRAFT value.
		setValue("status", getTranslator().toExternalDefaultValue("PLUSACMCONFSTATUS", "DRAFT", this), lAccessModifier);
		// The catalog record is added through the cached PLUSACACAT set, so save and delete later
		// see this unsaved record in the same set.
		MboSetRemote msCat = getMboSet("PLUSACACAT");
		MboRemote mbo = msCat.add();
		setValue("catid", mbo.getUniqueIDValue(), lAccessModifier);
		
		MboRemote mboOwner = getOwner();
		// The instanceof test also rejects a null owner; with no parent build on the model,
		// buildid is left unset.
		if ((mboOwner != null) && (mboOwner instanceof PlusACMModelRemote)) {
			MboRemote mboPB = mboOwner.getMboSet("PLUSACMPARENTBUILD").getMbo(0);
			if (mboPB != null) {
				setValue("buildid", mboPB.getUniqueIDValue(), lAccessModifier);
			}
		}
	}

	// Reuse an existing catalog record with the same part instead of adding a duplicate
	protected void save() throws MXException, RemoteException {
		// Only new configurations are checked; an existing one keeps whatever catalog record it
		// already links to.
		if (toBeAdded()) {
			MboRemote mboCat = getMboSet("PLUSACACAT").getMbo(0);
			// Matches catalog rows with the same part and with neither a company nor a revision.
			SqlFormat clauseTmp = new SqlFormat("part = :1 and companiesid is null and rev is null");
			clauseTmp.setObject(1, "PLUSACACAT", "PART", mboCat.getString("part"));
			MboRemote mbo1Tmp = getMboSet("$PLUSACACAT_EXISTING", "PLUSACACAT", clauseTmp.format()).getMbo(0);
			if (mbo1Tmp != null) {
				MboRemote mboOwner = getOwner();
				if (mboOwner != null && (mboOwner.isBasedOn("PLUSACMMODEL"))) {
					// When the model is also new, cross-catalog rows of the parent build's item
					// that still point at the new catalog id are redirected to the existing one,
					// so they do not refer to the catalog record deleted below.
					if (mboOwner.toBeAdded() && mboOwner.getMboSet("PLUSACMPARENTBUILD").getMbo(0) != null) {
						// The parent build's builditemid is matched against the unique ids of the
						// model's build items to find the one to update.
						long lBuildItem = mboOwner.getMboSet("PLUSACMPARENTBUILD").getMbo(0).getLong("builditemid");
						MboSetRemote msBuildItem = mboOwner.getMboSet("PLUSACMBUILDITEM");
						MboSetEnumeration mse = new MboSetEnumeration(msBuildItem);
						exitwhile: 
						while (mse.hasMoreElements()) {
							MboRemote mboBuildItem = mse.nextMbo();
							if (lBuildItem == mboBuildItem.getUniqueIDValue()) {
								MboSetRemote msXCat = mboBuildItem.getMboSet("PLUSACMXCAT");
								MboSetEnumeration msexc = new MboSetEnumeration(msXCat);
								while (msexc.hasMoreElements()) {
									MboRemote mboXCat = msexc.nextMbo();
									if (mboXCat.getLong("catid") == mboCat.getUniqueIDValue()) {
										mboXCat.setValue("catid", mbo1Tmp.getLong("plusacacatid"), 2L);
									}
								}
								// Only the first build item with that id is processed before
								// leaving both loops.
								break exitwhile;
							}
						}
					}

				}
				// The new catalog record is dropped and catid is repointed to the existing row
				// before super.save, so the saved configuration carries the final id.
				mboCat.delete(2L);
				setValue("catid", mbo1Tmp.getLong("plusacacatid"), 2L);
			}
		}
		super.save();
	}

	public void canDelete() throws psdi.util.MXException, java.rmi.RemoteException {
		super.canDelete();
		// A configuration with no nhconfigid is a tree root and can never be deleted.
		if (isNull("nhconfigid")) {
			throw new MXApplicationException("plusacm", "cannotDeleteBaseConfig");
		}
		long lConfigId = getUniqueIDValue();
		MboSetRemote msConfig = getThisMboSet();
		
		MboRemote mboOwner = getOwner();
		// Under a model, the scan uses the model's PLUSACMCONFIG set instead of this record's own
		// set, so the children held there are checked.
		if ((mboOwner != null) && mboOwner.isBasedOn("PLUSACMMODEL")) {
			msConfig = mboOwner.getMboSet("PLUSACMCONFIG");
		}
		
		MboSetEnumeration mse = new MboSetEnumeration(msConfig);
		while (mse.hasMoreElements()) {
			MboRemote mboConfig = mse.nextMbo();
			// Any configuration whose nhconfigid equals this id is a direct child, and its
			// presence refuses the delete; grandchildren are not looked at.
			if (mboConfig.getLong("nhconfigid") == lConfigId) {
				throw new MXApplicationException("plusacm", "cannotDeleteConfigParent");
			}
		}
	}

	public void delete(long lAccessModifier) throws MXException, RemoteException {
		super.delete(lAccessModifier);
		SqlFormat clauseTmp;
		// The catalog record is removed through the cached set, which is the same one add and save
		// used.
		getMboSet("PLUSACACAT").deleteAll(lAccessModifier);
		
		MboRemote mboOwner = getOwner();
		// Applicability and flag cleanup runs only when there is no owner or the owner is a model.
		if (mboOwner == null || mboOwner.isBasedOn("PLUSACMMODEL")) {
			// Applicability rows of these five types that refer to this configuration through rx1
			// are deleted together with it.
			clauseTmp = new SqlFormat(this, "appletype in (:1,:2,:3,:4,:5) and rx1 = :plusacmconfigid");
			clauseTmp.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "XF");
			clauseTmp.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "X5");
			clauseTmp.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "HO");
			clauseTmp.setObject(4, "PLUSACMAPPLE", "APPLETYPE", "C2");
			clauseTmp.setObject(5, "PLUSACMAPPLE", "APPLETYPE", "C5");
			MboSetRemote appleSet = getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", clauseTmp.format());
			appleSet.deleteAll(lAccessModifier);
	
			// Flag rows are keyed by object name and by the id written as text; for example, id 42
			// is matched as foreignkey "42".
			clauseTmp = new SqlFormat(this, "foreignentity = :1 and foreignkey = :2");
			clauseTmp.setObject(1, "PLUSACMFLAG", "foreignentity", getName());
			clauseTmp.setObject(2, "PLUSACMFLAG", "foreignkey", getUniqueIDValue() + "");
			MboSetRemote flagSet = getMboSet("$PLUSACMFLAG", "PLUSACMFLAG", clauseTmp.format());
			flagSet.deleteAll(lAccessModifier);
		}
	}

	/**
	 * Caches the PLUSACACAT set so that add, save and delete all work on one set and on the
	 * unsaved catalog record added in add.
	 */
	private MboSetRemote caCatSet;

	public MboSetRemote getMboSet(String relationship) throws MXException, RemoteException {
		if (relationship.equals("PLUSACACAT")) {

			if (caCatSet == null) {
				// The set is built on the first request for PLUSACACAT and returned unchanged for
				// later requests.
				caCatSet = super.getMboSet(relationship, "PLUSACACAT", "plusacacatid = :catid");
			}
			return caCatSet;

		}

		return super.getMboSet(relationship);
	}

	public void initNode() throws MXException {
		// When the tree set carries parameters, as sets built by readChildren do, p(1) is taken as
		// the parent node.
		if (((RapTreeSet) getThisMboSet()).params() != null) {
			m_Parent = (RapTreeNode) ((RapTreeSet) getThisMboSet()).p(1);
		}
		// Clearing the flag makes the next isCheckboxChecked ask the applicability judge again.
		checkboxInitialized = false;
		try {
			MboRemote owner = getOwner();
			// Walks up the owners until it finds a PLUSACMMODEL; the checkbox is enabled only if
			// one exists somewhere in the chain.
			while (owner != null && !owner.isBasedOn("PLUSACMMODEL")) {
				owner = owner.getOwner();
			}
			if (owner == null) {
				checkboxEnabled = false;
			} else {
				checkboxEnabled = true;
			}
			// A new record keeps the default font; a saved configuration is drawn bold unless it
			// is abstract.
			if (!toBeAdded()) {
				setBold(!getBoolean("abstract"));
			}
		} catch (RemoteException re) {
			re.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}
	}

	/**
	 * Reads the children from the database.
	 */
	protected void readChildren() throws MXException, RemoteException {
		// Children are loaded into a new PlusACMConfig tree set that gets the "Sub" and node
		// parameters and is filtered on nhconfigid and ordered by variation.
		SqlFormat clauseTmp = new SqlFormat("nhconfigid = :1");
		clauseTmp.setLong(1, getUniqueIDValue());
		RapTreeSet ts = (RapTreeSet) MXServer.getMXServer().getMboSet("PlusACMConfig", getUserInfo());
		ts.initConstruction();
		ts.set("Sub");
		ts.set(this);
		ts.setWhere(clauseTmp.format());
		ts.setOrderBy("Variation");
		ts.reset();
		// The owner is copied after reset so the children's owner-based logic (checkbox, delete
		// cleanup) sees the same chain as this node.
		ts.setOwner(getOwner());
		m_Children = ts;
	}

	/**
	 * Works like readChildren, plus one QBE filter for each attribute whose paired value is
	 * non-null and non-empty; values must be at least as long as attr. The sort is descending
	 * unless oblgOrderOnly is true; for example, "variation" with false gives "variation desc".
	 */
	public void readChildren(String[] attr, String[] values, String orderBy, boolean oblgOrderOnly)
		throws MXException, RemoteException {
		SqlFormat clauseTmp = new SqlFormat("nhconfigid = :1");
		clauseTmp.setLong(1, getUniqueIDValue());
		RapTreeSet ts = (RapTreeSet) MXServer.getMXServer().getMboSet("PlusACMConfig", getUserInfo());
		ts.initConstruction();
		ts.set("Sub");
		ts.set(this);
		ts.setWhere(clauseTmp.format());
		ts.setOrderBy(orderBy + (oblgOrderOnly ? "" : " desc"));
		String fldName, fldValue;
		for (int i = 0; i < attr.length; i++)
			if (values[i] != null && !values[i].equals("")) {
				fldName = attr[i];
				fldValue = values[i];
				ts.setQbe(fldName, fldValue);
			}
		ts.reset();
		ts.setOwner(getOwner());
		m_Children = ts;
	}

	/**
	 * Counts children with a direct SQL query, without building a set.
	 */
	public int numberOfChildren() throws RemoteException, MXException {
		SqlFormat clauseTmp = new SqlFormat("nhconfigid = :1");
		clauseTmp.setLong(1, getUniqueIDValue());
		String sql;
		sql = "select count(*) from plusacmconfig where " + clauseTmp.format();
		return selectCount(sql);
	}

	/**
	 * A tree set is built only to obtain the complete where clause, including the QBE filters; it
	 * is closed before the count runs.
	 */
	public int numberOfChildren(String[] attr, String[] values) throws RemoteException, MXException {
		SqlFormat clauseTmp = new SqlFormat("nhconfigid = :1");
		clauseTmp.setLong(1, getUniqueIDValue());
		MboSetRemote ts = MXServer.getMXServer().getMboSet("PlusACMConfig", getUserInfo());
		((RapTreeSet) ts).initConstruction();
		((RapTreeSet) ts).set("Sub");
		((RapTreeSet) ts).set(this);
		ts.setWhere(clauseTmp.format());
		String fldName, fldValue;
		for (int i = 0; i < attr.length; i++)
			if (values[i] != null && !values[i].equals("")) {
				fldName = attr[i];
				fldValue = values[i];
				ts.setQbe(fldName, fldValue);
			}
		String sql;
		sql = "select count(*) from plusacmconfig where " + ts.getCompleteWhere();
		ts.close();
		return selectCount(sql);
	}

	/**
	 * Runs a single count query on the user's database connection; count(*) always yields one row,
	 * so rs.next is not checked.
	 */
	private int selectCount(String sql) throws MXException, RemoteException {
		Connection connection = null;
		Statement statement = null;
		int count = 0;
		try {
			connection = getMboServer().getDBConnection(getUserInfo().getConnectionKey());
			statement = connection.createStatement();
			ResultSet rs;
			rs = statement.executeQuery(new SqlFormat(getUserInfo(), sql).format());
			rs.next();
			count = rs.getInt(1);
			rs.close();
			statement.close();
		} catch (SQLException e) {
			// A SQL failure becomes an MXSystemException that carries the vendor error code as
			// text.
			Object params[] = { new Integer(e.getErrorCode()).toString()};
			throw new MXSystemException("system", "sql", params, e);
		} catch (RemoteException e) {
			throw e;
		} finally {
			// The statement is closed and the connection released on every path, including after
			// an exception.
			if (statement != null)
				try { statement.close(); } catch (SQLException e) { }
			if (connection != null)
				getMboServer().freeDBConnection(getUserInfo().getConnectionKey());
		}
		return count;
	}

	/**
	 * Return the concatenated name.
	 */
	public String displayLine() {
		// For example, variation "A" with description "Front" gives "A - Front", and with no
		// description gives just "A"; on an exception the result is null.
		try {
			if (isNull("description")) {
				return getString("variation");
			} else {
				return getString("variation") + " - " + getString("description");
			}
		} catch (RemoteException re) {
			re.printStackTrace();
		} catch (MXException mxe) {
			mxe.printStackTrace();
		}
		return null;
	}

	//--------------------------------------
	// Check Boxes
	//--------------------------------------

	private boolean checkboxEnabled = false;
	/**
	 * Reset by initNode and set by isCheckboxChecked after a lookup, so each node asks the judge
	 * at most once per initialization.
	 */
	private boolean checkboxInitialized = false;

	/**
	 * The checkbox is enabled only when initNode found a PLUSACMMODEL among the owners.
	 */
	
	public boolean isCheckboxEnabled() throws RemoteException, MXException {
		// checkboxEnabled was set by initNode, which must have run before this call is meaningful.
		if (!checkboxEnabled)
			return false;

		return super.isCheckboxEnabled();
	}

	/**
	 * The checkbox is visible only for saved, non-abstract configurations.
	 */
	
	public boolean isCheckboxVisible() {
		try {
			if (toBeAdded())
				return false;
			return !getBoolean("abstract");
		} catch (RemoteException re) {
			re.printStackTrace();
		} catch (MXException mxe) {
			mxe.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads the applicability state once, depending on the relationship of the top tree set
	 * and the owner chain.
	 */
	
	public boolean isCheckboxChecked() {
		if (!checkboxInitialized) {
			try {
				// The relation name of the top node's set selects which applicability check
				// applies; each branch also needs a specific owner chain ending in a build.
				String relationTable = ((MboRemote) top()).getThisMboSet().getRelationName();
				if (relationTable != null) {
					PlusACMApplicabilityJudge aj = new PlusACMApplicabilityJudge(getUserInfo());
					MboRemote owner = getOwner();
					// When a branch's owner chain does not match, m_bCheckboxChecked keeps its
					// previous value.
					if (relationTable.equals("PLUSACMPOSITIONCONFIG")) {
						if (owner != null && owner.isBasedOn("PLUSACMBUILD")) {
							m_bCheckboxChecked =
								aj.CheckXF(
									owner.getInt("revisioncontext"),
									getUniqueIDValue(),
									owner.getUniqueIDValue());
						}
					} else
						if (relationTable.equals("PLUSACMITEMCONFIG")) {
							if (owner != null && owner.isBasedOn("PLUSACMXCAT")) {
								MboRemote owner2 = owner.getOwner();
								if (owner2 != null && owner2.isBasedOn("PLUSACMBUILD")) {
									m_bCheckboxChecked =
										aj.CheckHO(
											owner2.getInt("revisioncontext"),
											getUniqueIDValue(),
											owner2.getUniqueIDValue(),
											owner.getLong("catid"));
								}
							}
						} else
							if (relationTable.equals("PLUSACMPMCONFIG")) {
								if (owner != null && owner.isBasedOn("PLUSACAXMASTERPM")) {
									MboRemote owner2 = owner.getOwner();
									if (owner2 != null && owner2.isBasedOn("PLUSACMXCAT")) {
										MboRemote owner3 = owner2.getOwner();
										if (owner3 != null && owner3.isBasedOn("PLUSACMBUILD")) {
											m_bCheckboxChecked =
												aj.CheckC2(
													owner3.getInt("revisioncontext"),
													getUniqueIDValue(),
													owner3.getUniqueIDValue(),
													owner2.getLong("catid"),
													owner.getLong("masterpmid"));
										}
									}
								}
							} else
								if (relationTable.equals("PLUSACMFORMULACONFIG")) {
									if (owner != null && owner.isBasedOn("PLUSACMFORMULA")) {
										MboRemote owner2 = owner.getOwner();
										if (owner2 != null && owner2.isBasedOn("METER")) {
											MboRemote owner3 = owner2.getOwner();
											if (owner3 != null
												&& owner3.isBasedOn("PLUSACMBUILD")) {
												m_bCheckboxChecked =
													aj.CheckC5(
														owner3.getInt("revisioncontext"),
														getUniqueIDValue(),
														owner3.getUniqueIDValue(),
														owner2.getUniqueIDValue(),
														owner.getUniqueIDValue());
											}
										}
									}
								} else
									if (relationTable.equals("PLUSACMLABELCONFIG")) {
										if (owner != null && owner.isBasedOn("PLUSACMLABEL")) {
											MboRemote owner2 = owner.getOwner();
											if (owner2 != null && owner2.isBasedOn("PLUSACMBUILD")) {
												m_bCheckboxChecked =
													aj.CheckX5(
														owner2.getInt("revisioncontext"),
														getUniqueIDValue(),
														owner2.getUniqueIDValue(),
														owner.getUniqueIDValue());
											}
										}
									}
				}
				// Set even when no branch matched, so the lookup is not repeated; after an
				// exception the flag stays false and the lookup is tried again on the next call.
				checkboxInitialized = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Pass the checkbox state to the tree
		if (isCheckboxVisible()) {
			// Visible nodes push the state to the tree as a "Y"/"N" SetCheckbox update.
			String sArg[] = { PlusABoolean.YN(m_bCheckboxChecked)};
			try {
				treeSet().addUpdate(this, "SetCheckbox", sArg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return super.isCheckboxChecked();
	}

	/**
	 * Called when the user toggles the checkbox; stores the new applicability state.
	 */
	
	public void checkBoxChanged() throws MXException, RemoteException {
		// Toggles on hidden or disabled checkboxes are not stored; the record's values are
		// refreshed instead.
		if (isCheckboxVisible()
			&& isCheckboxEnabled()) { // only visible and enabled checkboxes are handled
			// The parent handler runs before the judge call, which then stores m_bCheckboxChecked.
			super.checkBoxChanged();
			String relationTable = ((MboRemote) top()).getThisMboSet().getRelationName();
			if (relationTable != null) {
				PlusACMApplicabilityJudge aj = new PlusACMApplicabilityJudge(getUserInfo());
				MboRemote owner = getOwner();
				// Each branch mirrors isCheckboxChecked with the same owner chain and arguments,
				// calling the Make method with the checked state in place of the Check method.
				if (relationTable.equals("PLUSACMPOSITIONCONFIG")) {
					if (owner != null && owner.isBasedOn("PLUSACMBUILD")) {
						aj.MakeXF(
							owner.getInt("revisioncontext"),
							getUniqueIDValue(),
							owner.getUniqueIDValue(),
							m_bCheckboxChecked);
					}
				} else
					if (relationTable.equals("PLUSACMITEMCONFIG")) {
						if (owner != null && owner.isBasedOn("PLUSACMXCAT")) {
							MboRemote owner2 = owner.getOwner();
							if (owner2 != null && owner2.isBasedOn("PLUSACMBUILD")) {
								aj.MakeHO(
									owner2.getInt("revisioncontext"),
									getUniqueIDValue(),
									owner2.getUniqueIDValue(),
									owner.getLong("catid"),
									m_bCheckboxChecked);
							}
						}
					} else
						if (relationTable.equals("PLUSACMPMCONFIG")) {
							if (owner != null && owner.isBasedOn("PLUSACAXMASTERPM")) {
								MboRemote owner2 = owner.getOwner();
								if (owner2 != null && owner2.isBasedOn("PLUSACMXCAT")) {
									MboRemote owner3 = owner2.getOwner();
									if (owner3 != null && owner3.isBasedOn("PLUSACMBUILD")) {
										aj.MakeC2(
											owner3.getInt("revisioncontext"),
											getUniqueIDValue(),
											owner3.getUniqueIDValue(),
											owner2.getLong("catid"),
											owner.getLong("masterpmid"),
											m_bCheckboxChecked);
									}
								}
							}
						} else
							if (relationTable.equals("PLUSACMFORMULACONFIG")) {
								if (owner != null && owner.isBasedOn("PLUSACMFORMULA")) {
									MboRemote owner2 = owner.getOwner();
									if (owner2 != null && owner2.isBasedOn("METER")) {
										MboRemote owner3 = owner2.getOwner();
										if (owner3 != null && owner3.isBasedOn("PLUSACMBUILD")) {
											aj.MakeC5(
												owner3.getInt("revisioncontext"),
												getUniqueIDValue(),
												owner3.getUniqueIDValue(),
												owner2.getUniqueIDValue(),
												owner.getUniqueIDValue(),
												m_bCheckboxChecked);
										}
									}
								}
							} else
								if (relationTable.equals("PLUSACMLABELCONFIG")) {
									if (owner != null && owner.isBasedOn("PLUSACMLABEL")) {
										MboRemote owner2 = owner.getOwner();
										if (owner2 != null && owner2.isBasedOn("PLUSACMBUILD")) {
											aj.MakeX5(
												owner2.getInt("revisioncontext"),
												getUniqueIDValue(),
												owner2.getUniqueIDValue(),
												owner.getUniqueIDValue(),
												m_bCheckboxChecked);
										}
									}
								}
			}
		} else {
			refreshValues();
		}
	}

}
