package psdi.plusa.util;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusa.app.plusasa.PlusASAOnOffRemote;
import psdi.plusa.app.plusasa.PlusASAServiceRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Class to add and relocate items in a location on a serial asset hierarchy.
 */
public class PlusASAItem {

	/**
	 * Look up a build for the item category. Without a higher asset any build
	 * whose indicator is not I is used; otherwise the build must belong to the
	 * higher asset's model, lie one indenture below its build's LCN and match the
	 * position. Returns 0 if none is found.
	 */
	public static long findBuildID(UserInfo userInfo, long subSAOnOffID, long plusacatid, String position)
			throws RemoteException, MXException {
		MboRemote subSAOnOffMbo = null;
		long parentBuildID = 0;
		long modelID = 0;
		// subSAOnOffID is looked up as of the current server date; its buildid and modelid
		// constrain the search.
		if (subSAOnOffID != 0) {
			subSAOnOffMbo = ((PlusASAServiceRemote) MXServer.getMXServer().lookup("PLUSASA")).getSAOnOff(userInfo,
					subSAOnOffID, MXServer.getMXServer().getDate());
			parentBuildID = subSAOnOffMbo.getLong("buildid");
			modelID = subSAOnOffMbo.getLong("modelid");
		}
		String where = "builditemid in (select builditemid from plusacmxcat where catid = :1)";
		SqlFormat sql = null;
		if (subSAOnOffID == 0) {
			where += " and indicator != :2";
			sql = new SqlFormat(where);
			sql.setLong(1, plusacatid);
			sql.setObject(2, "PLUSACMBUILD", "INDICATOR", MXServer.getMXServer().getDataDictionary().getTranslator()
					.toExternalDefaultValue("PLUSACMINDICATOR", "I", null, null));
		} else {
			MboSetRemote buildSet = MXServer.getMXServer().getMboSet("PLUSACMBUILD", userInfo);
			MboRemote parentBuildMbo = buildSet.getMboForUniqueId(parentBuildID);
			if (parentBuildMbo != null) {
				where += " and modelid = :3 and lcn like :4 and indenture = :5";
				// position must not be null; an empty position is matched with is null.
				if (position.equals("")) {
					where += " and position is null";
					sql = new SqlFormat(where);
					sql.setLong(1, plusacatid);
					sql.setLong(3, modelID);
					sql.setObject(4, "PLUSACMBUILD", "LCN", parentBuildMbo.getString("lcn") + "%");
					sql.setInt(5, parentBuildMbo.getInt("indenture") + 1);
				} else {
					where += " and position = :6";
					sql = new SqlFormat(where);
					sql.setLong(1, plusacatid);
					sql.setLong(3, modelID);
					sql.setObject(4, "PLUSACMBUILD", "LCN", parentBuildMbo.getString("lcn") + "%");
					sql.setInt(5, parentBuildMbo.getInt("indenture") + 1);
					sql.setObject(6, "PLUSACMBUILD", "POSITION", position);
				}
			}
			buildSet.close();
			if (sql == null)
				return 0L;
		}
		MboSetRemote buildSet = MXServer.getMXServer().getMboSet("PLUSACMBUILD", userInfo);
		buildSet.setWhere(sql.format());
		buildSet.reset();

		// Only the first match is used.
		MboRemote buildMbo = buildSet.getMbo(0);
		long buildID = buildMbo == null ? 0L : buildMbo.getUniqueIDValue();
		buildSet.close();
		return buildID;
	}

	/**
	 * Lookup a build with builditem name of &quot;UNKNOWN&quot;, creating the
	 * build item, build and label if none exists.
	 */
	public static long getOrCreateUnknownBuildID(UserInfo userInfo) throws RemoteException, MXException {
		SqlFormat sql = new SqlFormat("name = :1");
		sql.setObject(1, "PLUSACMBUILDITEM", "NAME", "UNKNOWN");
		MboSetRemote itemSet = MXServer.getMXServer().getMboSet("PLUSACMBUILDITEM", userInfo);
		itemSet.setWhere(sql.format());
		itemSet.reset();

		{
			// An UNKNOWN item without a build is not reused; a new UNKNOWN item is added beside
			// it.
			MboRemote itemMbo = itemSet.getMbo(0);
			if (itemMbo != null) {
				MboRemote buildMbo = itemMbo
						.getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", "builditemid = :plusacmbuilditemid").getMbo(0);
				if (buildMbo != null)
					return (buildMbo.getUniqueIDValue());
			}
		}

		// no Unknown item-build yet
		long syncval = 11L;

		MboRemote itemMbo = itemSet.add();
		itemMbo.setValue("name", "UNKNOWN", syncval);
		MboRemote buildMbo = itemMbo.getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", "builditemid = :plusacmbuilditemid")
				.add();

		buildMbo.setValue("lcn", "0", syncval);
		buildMbo.setValue("indicator",
				MXServer.getMXServer().getDataDictionary().getTranslator().toExternalDefaultValue("PLUSACMINDICATOR", "S",
						null, null),
				syncval);
		buildMbo.setValue("indenture", 2, syncval);
		buildMbo.setValue("builditemid", itemMbo.getUniqueIDValue(), syncval);
		buildMbo.setValue("builditem", itemMbo.getString("name"), syncval);
		buildMbo.setValue("modelid", 0, syncval);

		MboRemote labelMbo = itemMbo.getMboSet("PLUSACMLABEL").add();
		labelMbo.setValue("label", "UNK", syncval);

		// One save writes the item together with the build and label added through its related
		// sets.
		itemSet.save();
		return (buildMbo.getUniqueIDValue());
	}

	/**
	 * Create a new empty next higher on/off record for an asset.
	 * <p>
	 * Existing empty next higher records are deleted first; nothing is created if
	 * the asset still has an open on/off record. Position and on time are taken
	 * from the asset's latest on/off record, if any.
	 */
	public static void createEmptyNextHigher(UserInfo userInfo, long buildingAssetID, Date ontime)
			throws RemoteException, MXException {
		// Clear empty subcomponent set from setup.
		SqlFormat sql = new SqlFormat("assetid = :1 and parentassetid is null");
		sql.setLong(1, buildingAssetID);
		MboSetRemote saEmptySet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
		saEmptySet.setWhere(sql.format());
		saEmptySet.reset();
		// All empty next higher records of the asset are deleted and saved before the open check,
		// so they are gone even when nothing is created.
		saEmptySet.deleteAll();
		saEmptySet.save();
		saEmptySet.close();

		sql = new SqlFormat("assetid = :1 and offtime is null");
		sql.setLong(1, buildingAssetID);
		saEmptySet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
		saEmptySet.setWhere(sql.format());
		saEmptySet.reset();
		if (saEmptySet.getMbo(0) != null) {// asset has already been installed
			saEmptySet.close();
			return;
		}
		saEmptySet.close();

		long higherID = 0;
		String position = "";

		long plusacatid = 0;
		MboSetRemote assetSet = MXServer.getMXServer().getMboSet("ASSET", userInfo);
		MboRemote buildAssetMbo = assetSet.getMboForUniqueId(buildingAssetID);
		if (buildAssetMbo != null)
			plusacatid = buildAssetMbo.getLong("plusacatid");
		assetSet.close();

		// Replaced below by the latest record's off time. That value is never null here, because
		// any open record already caused a return above.
		Date offTime = ontime;

		sql = new SqlFormat("assetid = :1");
		sql.setLong(1, buildingAssetID);
		saEmptySet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
		saEmptySet.setWhere(sql.format());
		saEmptySet.setOrderBy("offtime desc");
		saEmptySet.reset();
		MboRemote saOnOffMbo = saEmptySet.getMbo(0);
		if (saOnOffMbo != null) {// did have configuration from an earlier install
			higherID = saOnOffMbo.getLong("parentassetid");
			position = saOnOffMbo.getString("position");
			offTime = saOnOffMbo.getDate("offtime");

			MboRemote buildMbo = saOnOffMbo.getMboSet("$PLUSACMBUILD", // relationship
					"PLUSACMBUILD", // MBO Name to get
					"plusacmbuildid = :buildid").getMbo(0);
			// For an E build the position comes from the build of the eiSAOnOff record and
			// higherID is cleared, so findBuildID searches without a higher asset.
			if (buildMbo != null && MXServer.getMXServer().getDataDictionary().getTranslator()
					.toInternalString("PLUSACMINDICATOR", buildMbo.getString("indicator"), buildMbo).equals("E")) {
				PlusASAOnOffRemote plusASAOnOffParentRemote = (PlusASAOnOffRemote) saOnOffMbo;
				MboRemote parentEIMbo = plusASAOnOffParentRemote.eiSAOnOff();
				MboRemote newBuildMbo = parentEIMbo.getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", "plusacmbuildid = :buildid")
						.getMbo(0);
				if (newBuildMbo != null)
					position = newBuildMbo.getString("position");
				higherID = 0;
			}
		}
		saEmptySet.close();

		long buildID = findBuildID(userInfo, higherID, plusacatid, position);
		if (buildID == 0L)
			buildID = getOrCreateUnknownBuildID(userInfo);
		MboSetRemote buildItemSet = MXServer.getMXServer().getMboSet("PLUSACMBUILD", userInfo);
		MboRemote buildItemMbo = buildItemSet.getMboForUniqueId(buildID);

		String lcn = "", subalc = "", subname = "", sublabel = "";
		if (buildItemMbo != null) {
			// A found build overrides the position; otherwise these fields stay empty.
			position = buildItemMbo.getString("position");
			lcn = buildItemMbo.getString("lcn");
			subalc = buildItemMbo.getString("alc");
			subname = buildItemMbo.getString("plusacmbuilditem.name");
			sublabel = buildItemMbo.getString("plusacmbuilditem.plusacmlabel.label");
		}
		buildItemSet.close();

		saEmptySet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
		saEmptySet.setWhere("1=2");
		saEmptySet.reset();

		MboRemote abstractMbo = saEmptySet.add();
		long syncval = 11L;
		abstractMbo.setValue("assetid", buildingAssetID, syncval);
		abstractMbo.setValue("Position", position, syncval);
		abstractMbo.setValue("LCN", lcn, syncval);
		abstractMbo.setValue("ALC", subalc, syncval);
		abstractMbo.setValue("Name", subname, syncval);
		abstractMbo.setValue("Label", sublabel, syncval);

		abstractMbo.setValue("OnTime", offTime, syncval);

		saEmptySet.save();
		saEmptySet.close();
	}

	/**
	 * Update asset category for an asset on an effective date.
	 * <p>
	 * Replaces any category record for the same asset and date.
	 */
	public static void updateAssetCat(UserInfo userInfo, long assetID, long catID, Date onDate, String changedBy,
			String comment) throws RemoteException, MXException {
		MXServer mxServer = MXServer.getMXServer();
		// A null date means the current server time.
		if (onDate == null)
			onDate = mxServer.getDate();
		// first delete any previous record for the same date.
		SqlFormat sql = new SqlFormat("assetid = :1 and transtime = :2");
		sql.setLong(1, assetID);
		sql.setTimestamp(2, onDate);
		MboSetRemote catSet = mxServer.getMboSet("PLUSASAASSETCAT", userInfo);
		catSet.setWhere(sql.format());
		catSet.reset();
		catSet.deleteAll();

		MboRemote catMbo = catSet.add();
		catMbo.setValue("assetid", assetID);
		catMbo.setValue("CatID", catID);

		catMbo.setValue("personid", changedBy);
		catMbo.setValue("TransTime", onDate);
		catMbo.setValue("CommentsText", comment);
		catSet.save();
		catSet.close();
	}
}
