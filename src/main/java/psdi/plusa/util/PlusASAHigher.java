package psdi.plusa.util;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusa.app.plusasa.PlusASAOnOffRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Class to install assets into and remove assets from positions of a next
 * higher asset, maintaining the PLUSASAONOFF on/off records.
 */
public class PlusASAHigher {
	/**
	 * These fields carry values between the steps of one on() or off() call. Each call overwrites
	 * them, so an instance serves one operation at a time.
	 */
	private MboRemote m_saOnOff;
	private long m_saOnOffID, m_assetID, m_nextHigherItemID, m_higherItemID;
	private String m_label, m_position, m_name, m_lcn, m_alc, m_higherSerial, m_higherPart, m_registration,
			m_newName, m_newLCN, m_newALC, m_newPosition;
	private Date m_onOffDateTime;
	private String m_parents, m_children;
	private UserInfo userInfo;

	/**
	 * Construct new PLUSASAHigher
	 */
	public PlusASAHigher(UserInfo info) {
		userInfo = info;
	}

	/**
	 * Install asset into the position of the given on/off record.
	 * <p>
	 * Ends or deletes the empty install position, creates the on/off record for
	 * the asset under the next higher asset and turns off the asset's empty next
	 * higher record.
	 */
	public long on(MboRemote inputSAOnOff, long newAssetID, Date opTime) throws RemoteException, MXException {
		m_saOnOff = inputSAOnOff;
		m_saOnOffID = m_saOnOff.getUniqueIDValue();
		m_assetID = newAssetID;
		m_onOffDateTime = opTime;

		// setUpInstall must run first: turnOffInstallPosition may delete m_saOnOff, and the later
		// steps rely on the copied fields. The returned ID is the input record's, which may by
		// then be deleted or ended.
		setUpInstall();
		turnOffInstallPosition();
		createNextHigher();
		turnOffEmptyNextHigher();
		return (m_saOnOffID);
	}

	/**
	 * Set up install on next higher install.
	 * <p>
	 * Obtain info from the install position on/off record; for build indicator E
	 * the name is taken from the build item.
	 */
	private void setUpInstall() throws RemoteException, MXException {
		m_nextHigherItemID = m_saOnOff.getLong("parentassetid");
		m_label = m_saOnOff.getString("label");
		m_position = m_saOnOff.getString("position");
		m_name = m_saOnOff.getString("name");
		m_lcn = m_saOnOff.getString("lcn");
		m_alc = m_saOnOff.getString("alc");
		m_newName = m_name;

		MboSetRemote buildMboSet = m_saOnOff.getMboSet("$PLUSACMBUILD", // relationship
				"PLUSACMBUILD", // MBO Name to get
				"plusacmbuildid = :buildid"); // where clause
		MboRemote buildMbo = buildMboSet.getMbo(0); // buildMbo can be used to
													// traverse through
													// relationships
		if (buildMbo != null)
			if (MXServer.getMXServer().getDataDictionary().getTranslator()
					.toInternalString("PLUSACMINDICATOR", buildMbo.getString("indicator"), buildMbo).equals("E")) {
				MboRemote buildItemMbo = buildMbo.getMboSet("PLUSACMBUILDITEM").getMbo(0);
				if (buildItemMbo != null)
					m_newName = buildItemMbo.getString("Name");
			}
	}

	/** Delete the empty install position, or add end date to it. */
	private void turnOffInstallPosition() throws RemoteException, MXException {
		MboSetRemote saOnOffMboSet = m_saOnOff.getMboSet("$PARENTSAONOFF", // relationship
				"PLUSASAONOFF", // MBO Name to get
				"assetid = :parentassetid and ontime <= :asofdate and (offtime is null or offtime > :asofdate)");
		// The parent's on/off record that is current at asofdate supplies the build checked below.
		MboRemote parentSAOnOff = saOnOffMboSet.getMbo(0);
		MboRemote buildMbo = null;
		if (parentSAOnOff != null) {
			MboSetRemote buildMboSet = parentSAOnOff.getMboSet("$PLUSACMBUILD", // relationship
					"PLUSACMBUILD", // MBO Name to get
					"plusacmbuildid = :buildid"); // where clause
			buildMbo = buildMboSet.getMbo(0); // buildMbo can be used to
												// traverse through
												// relationships
		}

		if (m_saOnOff.getDate("ontime").getTime() == m_onOffDateTime.getTime()
				|| (buildMbo != null && !buildMbo.isNull("linearexpression") && buildMbo.getInt("position") > 1)) {
			m_saOnOff.delete();
		} else {
			m_saOnOff.setValue("offtime", m_onOffDateTime);
		}
	}

	/** Insert next higher install record for assetID. */
	private void createNextHigher() throws RemoteException, MXException {
		MboSetRemote higherSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", m_saOnOff.getUserInfo());
		// 1=2 keeps the set empty, so save() writes only the new record.
		higherSet.setWhere("1=2");
		higherSet.reset();

		MboRemote newHigherMbo = higherSet.add();
		newHigherMbo.setValue("assetid", m_assetID);
		newHigherMbo.setValue("parentassetid", m_nextHigherItemID);
		newHigherMbo.setValue("Label", m_label);
		newHigherMbo.setValue("Position", m_position);
		newHigherMbo.setValue("Name", m_newName);
		newHigherMbo.setValue("LCN", m_lcn);
		newHigherMbo.setValue("ALC", m_alc);
		newHigherMbo.setValue("OnTime", m_onOffDateTime);
		higherSet.save();
	}

	/**
	 * Turn off the asset's empty next higher record (no parent asset).
	 */
	private void turnOffEmptyNextHigher() throws RemoteException, MXException {
		SqlFormat sql = new SqlFormat("assetid = :1 and parentassetid is null");
		sql.setLong(1, m_assetID);
		MboSetRemote emptySet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", m_saOnOff.getUserInfo());
		emptySet.setWhere(sql.format());
		// Only the first record in descending off time order is ended; the set is saved even when
		// none is found.
		emptySet.setOrderBy("offtime desc");
		emptySet.reset();
		MboRemote emptyMbo = emptySet.getMbo(0);
		if (emptyMbo != null)
			emptyMbo.setValue("offtime", m_onOffDateTime);
		emptySet.save();
	}

	/**
	 * Remove asset from position.
	 * <p>
	 * Creates an empty next higher record for the asset if it has no other open
	 * on/off record, and an empty install position where the asset was, unless
	 * one is already open. Returns the ID of the empty install position.
	 */
	public long off(long offOnOffID, Date opTime) throws RemoteException, MXException {
		// offOnOffID must identify an existing PLUSASAONOFF record.
		m_saOnOffID = offOnOffID;
		m_onOffDateTime = opTime;

		setUpRemove();
		// Order matters: createEmptyNextHigher excludes the removed record by m_saOnOffID, which
		// createEmptyInstallPosition then replaces with the empty position's ID for the return
		// value.
		createEmptyNextHigher();
		createEmptyInstallPosition();
		return (m_saOnOffID);
	}

	/**
	 * Set up removal from next higher configuration.
	 * <p>
	 * Obtain info from the asset's on/off record.
	 */
	private void setUpRemove() throws RemoteException, MXException {
		MboSetRemote onOffSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
		m_saOnOff = onOffSet.getMboForUniqueId(m_saOnOffID);
		if (m_saOnOff == null)
			return;
		m_assetID = m_saOnOff.getLong("assetid");
		m_nextHigherItemID = m_saOnOff.getLong("parentassetid");
		m_label = m_saOnOff.getString("label");
		m_position = m_saOnOff.getString("position");
		m_name = m_saOnOff.getString("name");
		m_lcn = m_saOnOff.getString("lcn");
		m_alc = m_saOnOff.getString("alc");
		m_newName = m_name;
		// The new values default to the removed record's; only an E build with both related
		// records found replaces them.
		m_newLCN = m_lcn;
		m_newALC = m_alc;
		m_newPosition = m_position;

		MboSetRemote buildMboSet = m_saOnOff.getMboSet("$PLUSACMBUILD", // relationship
				"PLUSACMBUILD", // MBO Name to get
				"plusacmbuildid = :buildid"); // where clause
		MboRemote buildMbo = buildMboSet.getMbo(0); // buildMbo can be used to
													// traverse through
													// relationships
		if (buildMbo != null)
			if (MXServer.getMXServer().getDataDictionary().getTranslator()
					.toInternalString("PLUSACMINDICATOR", buildMbo.getString("indicator"), buildMbo).equals("E")) {
				MboRemote buildItemMbo = ((PlusASAOnOffRemote) m_saOnOff).eiInstallPointBuild();
				MboRemote higherMbo = ((PlusASAOnOffRemote) m_saOnOff).eiSAOnOff();
				if (buildItemMbo != null && higherMbo != null) {
					// Name comes from the build item; LCN, ALC and Position come from the build of
					// the higher record.
					MboRemote newNameMbo = buildItemMbo.getMboSet("PLUSACMBUILDITEM").getMbo(0);
					if (newNameMbo != null)
						m_newName = newNameMbo.getString("Name");
					MboRemote newLcnMbo = higherMbo.getMboSet("$PLUSACMBUILD", // relationship
							"PLUSACMBUILD", // MBO Name to get
							"plusacmbuildid = :buildid").getMbo(0);
					if (newLcnMbo != null) {
						m_newLCN = newLcnMbo.getString("LCN");
						m_newALC = newLcnMbo.getString("ALC");
						m_newPosition = newLcnMbo.getString("Position");
					}
				}
			}
	}

	/** Add or reopen the asset's empty next higher record. */
	private void createEmptyNextHigher() throws RemoteException, MXException {

		// Any other open record for the asset is reused and only gets a new OnTime. A new one has
		// no parent asset; its Name is the removed record's, while Position, LCN and ALC take the
		// build-derived values.
		SqlFormat sql = new SqlFormat("plusasaonoffid !=  :1 and assetid = :2 and offtime is null");
		sql.setLong(1, m_saOnOffID);
		sql.setLong(2, m_assetID);
		long syncval = 11L;
		MboSetRemote saEmptySet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
		saEmptySet.setWhere(sql.format());
		saEmptySet.reset();
		MboRemote emptyMbo = saEmptySet.getMbo(0);
		if (emptyMbo == null) {
			emptyMbo = saEmptySet.add();
			emptyMbo.setValue("assetid", m_assetID, syncval);
			emptyMbo.setValue("Label", m_label, syncval);
			emptyMbo.setValue("Position", m_newPosition, syncval);
			emptyMbo.setValue("Name", m_name, syncval);
			emptyMbo.setValue("LCN", m_newLCN, syncval);
			emptyMbo.setValue("ALC", m_newALC, syncval);
			emptyMbo.setValue("nonserialized", m_saOnOff.getString("nonserialized"), syncval);
		}
		emptyMbo.setValue("OnTime", m_onOffDateTime, syncval);
		saEmptySet.save();
	}

	/**
	 * Create empty install position.
	 * <p>
	 * Shifts linear positions down by one, then uses an open empty position with
	 * the same position, parent, LCN and ALC, or creates a new one.
	 */
	private void createEmptyInstallPosition() throws RemoteException, MXException {
		// Runs on the removed record's position: under a linear parent build, installed records
		// above it move down one, e.g. 04 to 03; otherwise nothing moves.
		bumpLinearPositions(m_saOnOff, m_onOffDateTime, -1);

		SqlFormat sql;
		// A blank position is matched with is null, since an equality test never matches a null
		// column.
		if (m_position == null || m_position.trim().equals(""))
			sql = new SqlFormat(
					"position is null and plusasaonoffid != :2 and parentassetid = :3 and lcn = :4 and alc = :5 and offtime is null");
		else {
			sql = new SqlFormat(
					"position = :1 and plusasaonoffid != :2 and parentassetid = :3 and lcn = :4 and alc = :5 and offtime is null");
			sql.setObject(1, "PLUSASAONOFF", "POSITION", m_position);
		}
		// The removed record is excluded so it is never reused as the empty position.
		sql.setLong(2, m_saOnOffID);
		sql.setLong(3, m_nextHigherItemID);
		sql.setObject(4, "PLUSASAONOFF", "LCN", m_lcn);
		sql.setObject(5, "PLUSASAONOFF", "ALC", m_alc);

		long syncval = 11L;

		MboSetRemote saEmptySet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
		saEmptySet.setWhere(sql.format());
		saEmptySet.reset();

		MboRemote emptyMbo = saEmptySet.getMbo(0);
		if (emptyMbo == null) {
			emptyMbo = saEmptySet.add();
			emptyMbo.setValue("parentassetid", m_nextHigherItemID, syncval);
			emptyMbo.setValue("Label", m_label, syncval);
			emptyMbo.setValue("Position", m_position, syncval);
			emptyMbo.setValue("Name", m_newName, syncval);
			emptyMbo.setValue("LCN", m_lcn, syncval);
			emptyMbo.setValue("ALC", m_alc, syncval);

			emptyMbo.setValue("nonserialized", m_saOnOff.getString("nonserialized"), syncval);
			// A reused open position keeps its original OnTime.
			emptyMbo.setValue("OnTime", m_onOffDateTime, syncval);
		}
		// This ID, of the reused or new empty position, becomes the return value of off().
		m_saOnOffID = emptyMbo.getUniqueIDValue();
		saEmptySet.save();
	}

	/**
	 * Shift linear positions up by one and add a new empty install position,
	 * copied from the given on/off record, at the bumped position.
	 */
	public static MboRemote cloneEmptyInstallPosition(MboRemote saOnOffMbo, Date opTime)
			throws RemoteException, MXException {
		if (saOnOffMbo == null)
			return null;
		// Shift first so the next slot is free; the clone takes the shifted position, e.g. 03
		// gives 04. Without a linear parent build the position comes back unchanged. The clone is
		// added to saOnOffMbo's own set and is not saved here; a null assetid makes it empty.
		String newNextLowerPos = bumpLinearPositions(saOnOffMbo, opTime, 1);
		MboSetRemote saEmptySet = saOnOffMbo.getThisMboSet();
		MboRemote emptyMbo = saEmptySet.add();
		emptyMbo.setValue("parentassetid", saOnOffMbo.getLong("parentassetid"));
		emptyMbo.setValue("Label", saOnOffMbo.getString("Label"));
		emptyMbo.setValue("Position", newNextLowerPos);
		emptyMbo.setValue("Name", saOnOffMbo.getString("Name"));
		emptyMbo.setValue("LCN", saOnOffMbo.getString("LCN"));
		emptyMbo.setValue("ALC", saOnOffMbo.getString("ALC"));
		emptyMbo.setValue("modelid", saOnOffMbo.getLong("modelid"));
		emptyMbo.setValue("buildid", saOnOffMbo.getLong("buildid"));
		emptyMbo.setValue("OnTime", opTime);
		emptyMbo.setValueNull("assetid");
		return (emptyMbo);
	}

	/**
	 * For a parent with a linear build, translate all installed positions greater
	 * than the saOnOffMbo position by input amount e.g. +/- 1, and return the
	 * saOnOffMbo position translated the same way.
	 */
	public static String bumpLinearPositions(MboRemote saOnOffMbo, Date opTime, int positionUp)
			throws RemoteException, MXException {
		long higherId = saOnOffMbo.getLong("parentassetid");
		String oldPosition = saOnOffMbo.getString("Position");
		PlusASAOnOffRemote plusASAOnOffParentRemote = (PlusASAOnOffRemote) saOnOffMbo;
		MboRemote parent = plusASAOnOffParentRemote.parentSAOnOff();
		// With no parent, no build or a nonlinear build, nothing moves and the position is
		// returned as is.
		if (parent == null)
			return (oldPosition);
		MboSetRemote buildMboSet = parent.getMboSet("$PLUSACMBUILD", // relationship
				"PLUSACMBUILD", // MBO Name to get
				"plusacmbuildid = :buildid"); // where clause
		MboRemote higherBuildMbo = buildMboSet.getMbo(0); // higherBuildMbo can
															// be used to
															// traverse through
															// relationships
		if (higherBuildMbo == null || higherBuildMbo.isNull("linearexpression"))
			return (oldPosition);

		// Find installed records under the same parent at greater positions.
		SqlFormat sql = new SqlFormat(
				"parentassetid = :1 and assetid is not null and (offtime is null or offtime >= :2) and position > :3");
		// Records still open, or ended at or after opTime, are included.
		sql.setLong(1, higherId);
		sql.setTimestamp(2, opTime);
		sql.setObject(3, "PLUSASAONOFF", "POSITION", oldPosition);

		MboSetRemote lowerSaOnOffSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", saOnOffMbo.getUserInfo());
		lowerSaOnOffSet.setWhere(sql.format());
		lowerSaOnOffSet.reset();

		// Temp buffer used to create clones from existing
		MboSetRemote tempSaOnOffSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", saOnOffMbo.getUserInfo());
		tempSaOnOffSet.setWhere("1=2");
		tempSaOnOffSet.reset();

		long syncval = 11L;
		for (MboRemote remote = lowerSaOnOffSet.moveFirst(); remote != null; remote = lowerSaOnOffSet.moveNext()) {
			// Every position here must parse as an integer, or NumberFormatException is thrown.
			int newPosition = Integer.parseInt(remote.getString("Position")) + positionUp;
			// Padded with '0' to the width of oldPosition. With oldPosition 05, 09 bumped up
			// becomes 10 and 10 bumped down becomes 09.
			String newPositionLPad = PlusARap.LPad(new Integer(newPosition).toString(), '0', oldPosition.length());
			// Records starting after opTime are moved outright: the copy keeps their OnTime and
			// the original is deleted. Earlier ones keep their history: the original ends at
			// opTime and the copy starts there.
			if (remote.getDate("ontime").getTime() > opTime.getTime()) {
				MboRemote remoteNewPosition = remote.copy(tempSaOnOffSet); // temp
																			// buffer
				remoteNewPosition.setValue("Position", newPositionLPad, syncval);
				remoteNewPosition.setValue("OnTime", remote.getDate("OnTime"), syncval);
				remote.delete();
			} else {
				MboRemote remoteNewPosition = remote.copy(tempSaOnOffSet); // temp
																			// buffer
				remoteNewPosition.setValue("Position", newPositionLPad, syncval);
				remoteNewPosition.setValue("OnTime", opTime, syncval);
				remote.setValue("OffTime", opTime);
			}
		}
		lowerSaOnOffSet.save();
		tempSaOnOffSet.save();
		// The given record itself is not moved, since the query takes only greater positions; only
		// its translated position is returned.
		int newPosition = Integer.parseInt(oldPosition) + positionUp;
		return (PlusARap.LPad(new Integer(newPosition).toString(), '0', oldPosition.length()));
	}
}
