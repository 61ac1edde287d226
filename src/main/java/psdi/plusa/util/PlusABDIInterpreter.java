package psdi.plusa.util;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import psdi.mbo.AutoKey;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.plusa.app.asset.PlusAAssetRemote;
import psdi.plusa.app.masterpm.PlusAMasterPM;
import psdi.plusa.app.plusasa.PlusASAOnOffRemote;
import psdi.plusa.app.plusatr.PlusATRRemote;
import psdi.plusa.app.pm.PlusAPM;
import psdi.plusa.app.pm.PlusAPMRemote;
import psdi.plusa.app.pm.PlusAPMSet;
import psdi.plusa.app.workorder.PlusADeferral;
import psdi.plusa.orapiranha.CMApplicabilityJudge;
import psdi.plusa.orapiranha.CMJudgement;
import psdi.plusa.orapiranha.RapCall;
import psdi.security.ConnectionKey;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * Interprets the on/off history of the indicated end item and
 * subtending assets, and updates the NBDI Status and Mapping
 * tables as appropriate.
 */

public class PlusABDIInterpreter
{

	///////////////////////////////////////////////////////////////
	// member variables

	private UserInfo userInfo;
	private Connection m_dbConn;
	private Date m_checkDateTime;
	// map code sequence (string [] = {assetid, sequence number, modelid, configid})
	private TreeMap	m_SeqMap = new TreeMap();
	// passed end item data
	private int m_iRev;
	/**
	 * One counter for the whole run, not one per parent, so no two nodes receive the same suffix.
	 * It is advanced in setSeq and again for position codes in createANOBDIMapping.
	 */
	private int m_iSeq = 1;
	/**
	 * In C mode, end item conversion, removing and creating empties, PM status changes and work
	 * order creation are all skipped. checkEndItem turns A into U, and turns U into C when the
	 * model or config does not match.
	 */
	private char m_cRunMode;
	private long m_flags;
	private long m_runID = 0;
	private long m_modelID;
	private long m_configID;
	private long m_passedModelID;
	private long m_passedConfigID;
	// current end item data
	private long m_eiModelID = 0;
	private long m_eiConfigID = 0;
	// SA and parent SA data
	private long m_buildID;
	private long m_buildItemID;
	private long m_pathID;
	private long m_parentAssetID;
	private long m_higherCatID;
	private long m_assetID;
	private String m_sHigherSerial;
	// map code error message
	private String m_sErrorMessage;
	// site info
	private String m_siteID;
	private String m_orgID;
	// flags
	private boolean m_bSIRBMR;
	private boolean m_bParentIsLinear;

	//////////////////////////////////////////////////////////////
	// constructor

	public PlusABDIInterpreter(
		MboRemote eiSAOnOff,
		long passedModelID,
		long passedConfigID,
		char cRunMode)
		throws RemoteException, MXException
	{

		ConnectionKey conKey = null;

		// The constructor runs the whole interpretation. m_checkDateTime is taken once, so every
		// record written in this run carries the same time.
		userInfo = eiSAOnOff.getUserInfo();
		m_siteID = eiSAOnOff.getString("siteid");
		m_orgID = eiSAOnOff.getString("orgid");
		m_assetID = eiSAOnOff.getLong("assetid");
		m_passedModelID = passedModelID;
		m_passedConfigID = passedConfigID;
		m_cRunMode = cRunMode;
		m_checkDateTime = MXServer.getMXServer().getDate();
		m_flags = 11L;

		// set asof date
		eiSAOnOff.setValue("asofdate", m_checkDateTime, m_flags);

		//get connection
		try
		{
			conKey = new ConnectionKey(userInfo);
			m_dbConn = MXServer.getMXServer().
				getDBManager().getConnection(conKey);

			//generate map codes
			interpret(eiSAOnOff);

			// clear warnings
			MXServer.getMXServer().clearWarnings(conKey);
		}
		catch (Exception e)
		{
			// MXException and RemoteException propagate as they are. Any other failure, such as a
			// database error, is printed and passed on as a system error. The connection is still
			// freed in finally.
			if (e instanceof MXException)
			{
				throw (MXException) e;
			}
			else if (e instanceof RemoteException)
			{
				throw (RemoteException) e;
			}
			else
			{
				e.printStackTrace();
				Object params[] = { e.getMessage() };
				throw new MXSystemException("system", "sql", params, e);
			}
		}
		finally
		{
			// free connection
			if ((conKey != null) && (m_dbConn != null))
			{
				MXServer.getMXServer().getDBManager().freeConnection(conKey);
			}
		}
	}


	//////////////////////////////////////////////////////////////

	private void interpret(MboRemote eiSAOnOff)
		throws Exception
	{
		// check end item and update as appropriate
		checkEndItem(eiSAOnOff);
		// generate map codes
		generateMap(eiSAOnOff);
		// update status table
		updateStatus();
	}

	//////////////////////////////////////////////////////////////

	private void checkEndItem(MboRemote eiSAOnOff)
		throws Exception
	{
		// check to see if end item exists
		MboSetRemote eiAssetSet =
			eiSAOnOff.getMboSet("$EI_ASSET","ASSET", "assetid = :assetid");
		MboRemote eiAsset = eiAssetSet.getMbo(0);
		if (eiAsset == null)
		{
			return;
		}

		// get current model and config IDs
		m_eiModelID = eiSAOnOff.getLong("modelid");
		m_eiConfigID = eiSAOnOff.getLong("configid");

		// return if the end item is not defined as an end item
		if (!eiSAOnOff.getBoolean("isenditem"))
		{
			return;
		}

		// set revision
		setRevision(eiAsset);

		// return if only generating empty maps
		if (m_cRunMode == 'C')
		{
			return;
		}

		//check to make sure this is the right run to update the end item
		if (m_cRunMode == 'U')
		{
			// A U run for a model or config the end item is not on is downgraded to C for the rest
			// of the interpreter. An A run becomes U.
			if ( (m_eiModelID != m_passedModelID) ||
			     (m_eiConfigID != m_passedConfigID) )
			{
				m_cRunMode = 'C';
				return;
			}
		}
		else
		{
			// run mode is 'A'
			m_cRunMode = 'U';
		}

		// get current revision ID
		long revID = 0;
		MboSetRemote rMSet = MXServer.getMXServer().getMboSet("PLUSACMREVISION", userInfo);
		StringBuffer sBuf = new StringBuffer("buildid = :buildid and revision = :1");
		SqlFormat sqlf = new SqlFormat(eiSAOnOff, sBuf.toString());
		sqlf.setLong(1, m_iRev);
		rMSet.setWhere(sqlf.format());
		rMSet.reset();
		MboRemote rM = rMSet.getMbo(0);
		if (rM != null)
		{
			revID = rM.getUniqueIDValue();
		}

		// update end item - model, config, and revision
		if (((eiAsset.getLong("plusamodelid") == 0) |
			(m_eiModelID != m_passedModelID)) ||
			(m_eiConfigID != m_passedConfigID) ||
			(eiSAOnOff.getLong("revisionid") != revID))
		{
			// Converts when the asset has no model yet, or when the passed model, config or
			// resolved revision differs. revID is 0 when the revision has no record.
			convertEndItem(eiSAOnOff,eiAssetSet, eiAsset, revID);
		}

	}

	//////////////////////////////////////////////////////////////

	private void setRevision(MboRemote eiAsset)
		throws Exception
	{
		// determine if revision should be based on history
		MboSetRemote sMSet = MXServer.getMXServer().getMboSet("PLUSAANBDISTATUS", userInfo);
		// find current status
		StringBuffer sBuf = new StringBuffer("assetid = :1 and modelid = :2 and configid = :3");
		SqlFormat sqlf = new SqlFormat(sBuf.toString());
		sqlf.setLong(1, eiAsset.getLong("assetid"));
		sqlf.setLong(2, m_passedModelID);
		sqlf.setLong(3, m_passedConfigID);
		sMSet.setWhere(sqlf.format());
		sMSet.setOrderBy("statusedtime desc");
		sMSet.reset();
		// The newest status for the passed model and config can pin the revision through
		// holdrevision; otherwise the asset's own revision is used. Negative values are clamped to
		// 0.
		MboRemote s = sMSet.getMbo(0);
		// get revision
		if (s != null &&
			s.getBoolean("holdrevision"))
		{
			m_iRev = s.getInt("revision");
		}
		else
		{
			m_iRev = ((PlusAAssetRemote)eiAsset).getRevision();
		}
		if (m_iRev < 0)
		{
			m_iRev = 0;
		}
	}

	//////////////////////////////////////////////////////////////

	private void convertEndItem(
		MboRemote eiSAOnOff,
		MboSetRemote eiAssetSet,
		MboRemote eiAsset,
		long revID)
		throws Exception
	{
		// write to config change history
		MboSetRemote chMSet = MXServer.getMXServer().getMboSet("PLUSASAEICONFIG", userInfo);
		MboRemote chM = chMSet.add();
		chM.setValue("assetid", eiSAOnOff.getLong("assetid"));
		chM.setValue("commentstext",
			MXServer.getMXServer().getMessage("plusautil",
				"configChange", userInfo.getLangCode()));
		chM.setValue("ModelID", m_passedModelID);
		chM.setValue("ConfigID", m_passedConfigID);
		chM.setValue("RevisionID", revID);
		chM.setValue("TransTime", m_checkDateTime);
		chM.setValue("personid", userInfo.getPersonId());
		chM.setValue("orgid", m_orgID);
		chM.setValue("siteid", m_siteID);
		chMSet.save();
		if (m_eiConfigID != m_passedConfigID)
		{
			// check if category of current config is the same as category of
			// the end item; if it is, write a category change record for the
			// category of the passed config
			MboSetRemote cfgMSet = MXServer.getMXServer().getMboSet("PLUSACMCONFIG", userInfo);
			MboRemote eiConfigM = cfgMSet.getMboForUniqueId(m_eiConfigID);
			if (eiConfigM != null)
			{
				// A category change is written only when the end item's category equals the
				// category of its current config.
				if (eiConfigM.getString("catid").equals(
					eiAsset.getString("plusacatid")))
				{
					MboRemote passedCfgM = cfgMSet.getMboForUniqueId(m_passedConfigID);
					//write to category change history
					MboSetRemote catMSet = MXServer.getMXServer().getMboSet("PLUSASAASSETCAT", userInfo);
					MboRemote catM = catMSet.add();
					catM.setValue("assetid", eiSAOnOff.getLong("assetid"));
					catM.setValue("commentstext",
						MXServer.getMXServer().getMessage("plusautil",
							"configChange", userInfo.getLangCode()));
					catM.setValue("catid", passedCfgM.getString("catid"));
					catM.setValue("TransTime", m_checkDateTime);
					catM.setValue("personid", userInfo.getPersonId());
					catM.setValue("orgid", m_orgID);
					catM.setValue("siteid", m_siteID);
					catMSet.save();
					// update current category
					eiAsset.setValue("plusacatid", passedCfgM.getString("catid"));
				}
			}
		}

		//convert end item
		eiAsset.setValue("plusamodelid", m_passedModelID);
		eiAsset.setValue("plusaconfigid", m_passedConfigID);
		eiAsset.setValue("plusarevisionid", revID);
		eiAssetSet.save();
	}

	//////////////////////////////////////////////////////////////
	// SA methods
	//////////////////////////////////////////////////////////////

	private void generateMap(MboRemote asset)
		throws Exception
	{
		if (validBuild(asset))
		{
			if (asset.isNull("assetid"))
			{
				checkEmpty(asset);
			}

			else
			{
				removeEmpties(asset);
				checkItem(asset);
				expandNode((PlusASAOnOffRemote) asset);
				createMissingEmpties(asset);
			}
		}
	}

	//////////////////////////////////////////////////////////////

	private boolean validBuild(MboRemote asset)
		 throws Exception
	{
		// set sequence map
		setSeq(asset);

		// Order matters: setSeq must run before invalidBuild, which can already write mappings
		// that look up this node's key. Member fields are reset for each node because they are
		// shared across the recursion.
		initializeVariables();

		// set variables for current item/SA
		setVariablesForItem(asset);

		// set variables relative to end item
		setVariablesForEndItem(asset);

		// check for invalid build
		if (invalidBuild(asset))
		{
			return false;
		}

		// set some global variables which are dependent on the above processes

		// determine if the parent end item is linear
		PlusASAOnOffRemote m_parentAsset = (PlusASAOnOffRemote)((PlusASAOnOffRemote)asset).parentSAOnOff();
		// Computed after invalidBuild; the label refresh below and buildHistoryIsInvalid depend on
		// it.
		if (m_parentAsset != null)
		{
			if (!m_parentAsset.isNull("buildid") &&
				m_parentAsset.isLinear())
			{
				m_bParentIsLinear = true;
			}
		}

		// set label data
		String labelSYSID = null;
		MboSetRemote modSet =
			MXServer.getMXServer().getMboSet("PLUSACMMODEL", userInfo);
		MboRemote mod = modSet.getMboForUniqueId(m_modelID);
		if (mod != null)
		{
			if (!mod.isNull("labelsystem"))
			{
				labelSYSID = mod.getString("labelsystem");
			}
		}
		PlusACMLabelUtil sAPLU =
			new PlusACMLabelUtil(
				userInfo,
				m_iRev,
				m_pathID,
				m_configID,
				m_buildID,
				m_buildItemID,
				labelSYSID,
				asset.getString("position"));
		// check to see if break is still valid and update records if they are
		MboSetRemote bldMSet =
			MXServer.getMXServer().getMboSet("PLUSACMBUILD", userInfo);
		MboRemote bldM = bldMSet.getMboForUniqueId(m_buildID);
		MboRemote bDimSet = ((PlusASAOnOffRemote)asset).getRelatedBuild();
		MboRemote bDiM = null;
		if (bDimSet != null)
		{
			bDiM = bDimSet.getMboSet(
				"PLUSACMBUILDITEM"
				).getMbo(0);
		}
		// Display fields are refreshed from the build only when a label, the build and its build
		// item are all found. Under a linear parent the position is left unchanged.
		if (sAPLU.getLabel() != null &&
			bldM != null &&
			bDiM != null)
		{
			if ((!PlusARap.String(asset.getString("label")).equals(
				sAPLU.getLabel())) ||
				(!PlusARap.String(asset.getString("position")).equals(
				PlusARap.String(bldM.getString("Position")))) ||
				(!PlusARap.String(asset.getString("name")).equals(
				PlusARap.String(bDiM.getString("Name")))) ||
				(!PlusARap.String(asset.getString("lcn")).equals(
				PlusARap.String(bldM.getString("LCN")))) ||
				(!PlusARap.String(asset.getString("alc")).equals(
				PlusARap.String(bldM.getString("ALC")))))
			{
				asset.setValue("Label", sAPLU.getLabel());
				asset.setValue("Name", bDiM.getString("Name"));
				asset.setValue("LCN", bldM.getString("LCN"));
				asset.setValue("ALC", bldM.getString("ALC"));
				if (!m_bParentIsLinear)
				{
					asset.setValue("Position", bldM.getString("Position"));
				}
				asset.getThisMboSet().save();
			}
		}

		return true;
	}

	//////////////////////////////////////////////////////////////

	private void setSeq(MboRemote asset)
		throws Exception
	{
		if (asset.isNull("assetid"))
		{
			return;
		}

		// get last sequence number of parent asset
		String sSeq;
		// Sequence keys encode the tree. The starting asset gets one padded counter value, and
		// every other asset gets its parent's key followed by the next counter value. For example,
		// if the parent's key is 0001 and the padded counter is 0003, the key is 00010003. Because
		// updateStatusForItem selects mappings with seq like key%, an asset's status counts its
		// own codes and those of every asset below it.
		if (asset.getLong("assetid") == m_assetID)
		{
			sSeq = PlusARap.LZeroPad(m_iSeq++, 4);
		}
		else
		{
			// The parent must already be in m_SeqMap. This holds because a parent's validBuild
			// runs before expandNode visits its children.
			String[] sP =
				(String[]) m_SeqMap.get(
					new Long(asset.getLong("parentassetid")));
			sSeq = sP[1] + PlusARap.LZeroPad(m_iSeq++, 4);
		}

		// set model and config IDs
		long modID, configID;

		modID = asset.getLong("modelid");
		configID = asset.getLong("configid");
		if (modID == m_eiModelID)
		{
			modID = m_passedModelID;
		}
		if (configID == m_eiConfigID)
		{
			configID = m_passedConfigID;
		}

		// store sequence number and model / config data
		String[] sData = new String[4];
		sData[0] = Long.toString(asset.getLong("assetid"));
		sData[1] = sSeq;
		sData[2] = Long.toString(modID);
		sData[3] = Long.toString(configID);
		m_SeqMap.put(new Long(asset.getLong("assetid")), sData);
	}

	//////////////////////////////////////////////////////////////

	private void initializeVariables()
	{
		// initialize variables
		m_bSIRBMR = false;
		m_bParentIsLinear = false;
		m_modelID = 0;
		m_configID = 0;
		m_buildID = 0;
		m_buildItemID = 0;
		m_pathID = 0;
		m_parentAssetID = 0;
		m_higherCatID = 0;
		m_sHigherSerial = "";
	}

	//////////////////////////////////////////////////////////////

	private void setVariablesForItem(MboRemote asset)
		throws Exception
	{
		// get model and config
		m_modelID = asset.getLong("modelid");
		m_configID = asset.getLong("configid");
		// Values equal to the end item's current model or config are replaced with the passed
		// ones, so the tree is judged as if already converted. For example, with the end item on
		// model 10 and passed model 11, a child on model 10 is checked against 11.
		if (m_modelID == m_eiModelID)
		{
			m_modelID = m_passedModelID;
		}
		if (m_configID == m_eiConfigID)
		{
			m_configID = m_passedConfigID;
		}

		// get build ID
		m_buildID = asset.getLong("buildid");
		// m_buildItemID stays 0 when there is no build, or when the related build has no build
		// item.
		if (!asset.isNull("buildid"))
		{
			MboRemote bldMSet = ((PlusASAOnOffRemote)asset).getRelatedBuild();
			if (bldMSet != null)
			{
				if (!bldMSet.isNull ("builditemid"))
				{
					m_buildItemID = bldMSet.getLong("BuildItemID");
				}
			}
		}

		// get path ID
		m_pathID = asset.getLong("pathid");
	}

	//////////////////////////////////////////////////////////////

	private void setVariablesForEndItem(MboRemote asset)
		throws Exception
	{
		MboRemote nhEIOnOff = ((PlusASAOnOffRemote)asset).nhEISAOnOff();
		MboRemote eiOnOff = ((PlusASAOnOffRemote)asset).eiSAOnOff();
		MboRemote eiIP_B = ((PlusASAOnOffRemote)asset).eiInstallPointBuild();

		// retrieve model, config, and build if LRU is an end item at install point
		if (asset.getBoolean("isenditem") &&
			eiIP_B != null &&
			nhEIOnOff != null)
		{
			// A nested end item at an install point is judged under the next-higher end item's
			// model and config and the install point's build, not its own.
			m_modelID = nhEIOnOff.getLong("modelid");
			m_configID = nhEIOnOff.getLong("configid");
			if (m_modelID == m_eiModelID)
			{
				m_modelID = m_passedModelID;
			}
			if (m_configID == m_eiConfigID)
			{
				m_configID = m_passedConfigID;
			}
			m_parentAssetID = nhEIOnOff.getLong("assetid");
			m_higherCatID = nhEIOnOff.getLong("catid");
			m_sHigherSerial = nhEIOnOff.getString("serial");
			m_buildID = eiIP_B.getLong("plusacmBuildID");
			m_buildItemID = eiIP_B.getLong("BuildItemID");
		}

		// otherwise retrieve parent asset data
		else
		{
			if (eiOnOff != null)
			{
				m_parentAssetID = eiOnOff.getLong("assetid");
				m_higherCatID = eiOnOff.getLong("catid");
				m_sHigherSerial = eiOnOff.getString("serial");
			}
		}
	}

	//////////////////////////////////////////////////////////////

	private boolean invalidBuild(MboRemote asset)
		throws Exception
	{
		// check to see if build ID is populated
		if (asset.isNull("buildID"))
		{
			return invalidBuild(
				asset,
				asset.getMessage("plusabdi", "bdiInvBuild1"));
		}

		// check to see if position is valid
		CMJudgement judge =
				RapCall.checkPosition(
					m_dbConn,
					m_iRev,
					m_pathID,
					m_configID,
					m_higherCatID,
					m_sHigherSerial,
					m_buildID);
		// Checks run in order: position, then TR override, then linear rules. The first failure
		// writes its code and ends the checks.
		if (!judge.isPositive())
		{
			return invalidBuild(asset, judge.getMessages().toString());
		}
		else
		{
			// check TRs
			ArrayList trList =
				PlusATRConfig.overridePosition(
					asset,
					m_buildItemID,
					m_sHigherSerial,
					m_modelID,
					m_configID,
					m_buildID,
					m_checkDateTime,
					userInfo);
			if (!trList.isEmpty())
			{
				return invalidBuild(
					asset,
					asset.getMessage(
						"plusabdi",
						"bdiInvBuild2",
						new Object[]{trList.toString()}));
			}
		}

		// check for linear error
		if (invalidLinear(asset))
		{
			return true;
		}

		return false;
	}

	//////////////////////////////////////////////////////////////

	private boolean invalidBuild(
		MboRemote asset,
		String sErrorMessage)
		throws Exception
	{
		m_sErrorMessage = sErrorMessage;

		if (asset.isNull("assetid"))
		{
			// In update mode an invalid empty is removed through updateEmpty with equal times; in
			// other modes it is kept and coded BMD. A real asset is always coded BMR. The method
			// always returns true, so validBuild stops processing the node.
			if (m_cRunMode == 'U')    // break item up
			{
				updateEmpty(
					asset,
					m_checkDateTime,
					m_checkDateTime);
			}
			else
			{
				createBDIMapping(
					asset,
					"BMD",
					0);
			}
		}
		else
		{
			createBDIMapping(
				asset,
				"BMR",
				0);
		}
		return true;

	}

	//////////////////////////////////////////////////////////////

	private void updateEmpty(
		MboRemote asset,
		Date startTime,
		Date endTime)
		throws Exception
	{
		// get the on/off record
		MboSetRemote aMSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
		MboRemote aM = aMSet.getMboForUniqueId(asset.getLong("plusasaonoffid"));
		if (aM != null)
		{
			// if the on and off time are the same, delete the record;
			// otherwise set the on and off times
			if (startTime != null && endTime != null)
			{
				// Equal on and off times mean the empty never occupied the position, so the record
				// is deleted rather than saved.
				if (startTime.getTime() == endTime.getTime())
				{
					aM.delete();
					aMSet.save();
					return;
				}
			}

			// A null time leaves that field as it was.
			if (startTime != null)
			{
				aM.setValue("ontime", startTime);
			}
			if (endTime != null)
			{
				aM.setValue("offtime", endTime);
			}

			// save the record
			aMSet.save();
		}
	}

	//////////////////////////////////////////////////////////////

	private void updateHistory(
		MboRemote asset,
		String sPos)
		throws Exception
	{
		// get the on/off record
		MboSetRemote aMSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
		MboRemote aM = aMSet.getMboForUniqueId(asset.getLong("plusasaonoffid"));
		if (aM != null)
		{
			// set the position
			aM.setValue("position", sPos);

			// save the record
			aMSet.save();
		}
	}

	//////////////////////////////////////////////////////////////

	private boolean invalidLinear(MboRemote asset)
		throws Exception
	{
		// if asset is empty, or build is not linear, return false
		if (asset.isNull("assetid") ||
			!((PlusASAOnOffRemote)asset).isLinear())
		{
			return false;
		}

		// get the ALC build item record
		MboRemote bDiMSet = ((PlusASAOnOffRemote)asset).getRelatedBuild();
		// exit if build item is null
		if (bDiMSet == null)
		{
			return false;
		}

		// get ALC of parent - if null, exit
		SqlFormat sqlf = new SqlFormat("exists (select 1 from plusacmconfig where plusacmconfigid = :1 and catid = plusacacatid)");
		sqlf.setLong(1, m_configID);
		MboRemote pM =
			bDiMSet.getMboSet(
				"$PLUSACACAT",
				"PLUSACACAT",
				sqlf.format()).getMbo(0);
		if (pM == null)
		{
			return false;
		}

		// retrieve current statuses of all subtending assets and add to vector
		Vector vAssets = new Vector();
		MboSetRemote aMSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
		aMSet.setWhere(
			new SqlFormat(
				asset,
				"assetid is not null and parentassetid = :assetid and offtime is null")
			.format());
		aMSet.setOrderBy("lcn, alc");
		aMSet.reset();
		for(MboRemote aM = aMSet.moveFirst(); aM != null; aM = aMSet.moveNext())
		{
			vAssets.add(aM.getString("part"));
		}

		// check applicability, and if not applicable
		PlusACMLinear sAPL =
			new PlusACMLinear();

		// The parent part and the parts of all installed children, ordered by LCN and ALC, are
		// checked against the build item's linear expression.
		if (!sAPL.Check(
			pM.getString("part"),
			PlusARap.Array(vAssets),
			bDiMSet.getString("linearexpression")))
		{
			m_sErrorMessage =
				PlusARap.SanitizeSQL(sAPL.Message());
			createBDIMapping(
				asset,
				"BMR",
				0);
			return true;
		}

		return false;

	}

	//////////////////////////////////////////////////////////////

	private void checkItem(MboRemote asset)
		throws Exception
	{
		// check for open AOG tickets
		if (AOG(asset))
		{
			// The checks are independent, so one asset can receive several codes. SIR and BMR set
			// m_bSIRBMR before checkMaintenancePlan runs.
			createBDIMapping(
				asset,
				"AOG",
				0);
		}

		// check serial number
		if (itemIsInvalid(asset))
		{
			createBDIMapping(
				asset,
				"SIR",
				0);
		}

		// check for time overlays
		if (historyIsInvalid(asset))
		{
			createBDIMapping(
				asset,
				"ISR",
				0);
		}

		// check for duplicate serial numbers
		if (duplicateItemSerial(asset))
		{
			createBDIMapping(
				asset,
				"SSR",
				0);
		}

		// check for overlapping on/off times
		if (buildHistoryIsInvalid(asset))
		{
			createBDIMapping(
				asset,
				"BMR",
				0);
		}

		// check for outstanding non-AOG discrepancies
		if (nonAOGDiscrepancy(asset))
		{
			createBDIMapping(
				asset,
				"NAD",
				0);
		}

		// check quantity and location
		if (asset.getBoolean("nonserialized"))
		{
			checkNonSerializedQty(asset);
		}

		// Maintenance checks stay on when the MAXVARS lookup fails.
		boolean checkMaintenance = true;
		try
		{
			MaxVarServiceRemote mxs =
				(MaxVarServiceRemote) MXServer.getMXServer().
				lookup("MAXVARS");
			if (!mxs.getBoolean("PLUSABDICHECKMAINT", null))
			{
				checkMaintenance = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// check maintenance plans
		if (checkMaintenance)
		{
			checkMaintenancePlan(asset);
		}

	}

	//////////////////////////////////////////////////////////////

	private boolean AOG(MboRemote asset)
		throws Exception
	{
		boolean bAOG = false;

		// check for out of service chit of status AOG
		SqlFormat stmt = new SqlFormat(asset,
			"select count(1) from ticket where " +
			"assetnum in " +
			"(select assetnum from asset where assetid = :assetid ) " +
			"and plusastatus = 'AOG' " +
			"and actualfinish is null");

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			pstmt = m_dbConn.prepareStatement(stmt.format());
			rs = pstmt.executeQuery();
			if (rs.next())
			{
				if (rs.getInt(1) > 0)
				{
					bAOG = true;
				}
			}
		}
		finally
		{
			if (rs != null)
				rs.close();
			if (pstmt != null)
				pstmt.close();
		}

		return bAOG;
	}

	//////////////////////////////////////////////////////////////

	private boolean itemIsInvalid(MboRemote asset)
		throws Exception
	{
		// check for the any part flag
		if (RapCall.getFlagValue(m_dbConn, m_iRev, m_buildID, m_configID, "ANYPART"))
		{
			// The ANYPART flag accepts any item in this position.
			return false;
		}

		// check for qty of items installed - for default qty = 1
		// LDLs use quantity to count multiple items
		if (asset.getBoolean("nonserialized"))
		{
			// Nonserialized items write their own SIR per category, so false is returned to avoid
			// a second SIR for the asset.
			nonSerializedItems(asset);
			// returning false, because these have already been checked, and returning true
			// generates another SIR code below
			return false;
		}
		else
		{
			if (!itemIsValid(asset))
			{
				return true;
			}
		}

		return false;
	}

	//////////////////////////////////////////////////////////////

	private void nonSerializedItems(MboRemote asset)
		throws Exception
	{
		Vector depXDP = new Vector();
		// determine if #inserts - #removals = 0
		SqlFormat sqlf = new SqlFormat(asset, "onoffid = :plusasaonoffid and transtime <= :1");
		sqlf.setTimestamp(1, m_checkDateTime);
		MboSetRemote nsMSet = asset.getMboSet("$PLUSASANONSERIAL", "PLUSASANONSERIAL", sqlf.format());
		nsMSet.setOrderBy("catid");
		nsMSet.reset();
		// Rows are ordered by catid, so quantities are summed per category in one pass, with -1
		// meaning no group yet. For example, rows (5,2), (5,-1) and (7,1) give category 5 a net of
		// 1 and category 7 a net of 1.
		long thisCatID = -1;
		int thisQty = 0;
		for(MboRemote nsM = nsMSet.moveFirst(); nsM != null; nsM = nsMSet.moveNext())
		{
				long newCatID = nsM.getLong("catid");
				if (newCatID == thisCatID)
				{
					thisQty += nsM.getInt("quantity");
				}
				else
				{
					if (thisCatID != -1)
					{
						// process qty for previous cat ID
						nonSerializedItemsSub(asset, thisCatID, thisQty);
						depXDP.addElement(new Long(thisCatID));
					}
					thisCatID = newCatID;
					thisQty = nsM.getInt("quantity");
				}
		}
		// process last qty value
		if (thisCatID != -1)
		{
			// process qty for last cat ID
			nonSerializedItemsSub(asset, thisCatID, thisQty);
			depXDP.addElement(new Long(thisCatID));
		}
		// check item for dependent or expendable parts
		if (depXDP.size() > 0)
		{
			checkMaintenancePlan(asset, depXDP);
		}
	}

	//////////////////////////////////////////////////////////////

	private void nonSerializedItemsSub(MboRemote asset, long lCatID, int nQty)
		throws Exception
	{
		// check if item is a part of orignial build
		if (!itemIsValid(asset, lCatID))
		{
			// get ALC value for part
			MboSetRemote pMSet = MXServer.getMXServer().getMboSet("PLUSACACAT", userInfo);
			MboRemote pM = pMSet.getMboForUniqueId(lCatID);
			if (pM != null)
			{
				String part = pM.getString("item");
				createANOBDIMapping(
					asset.getLong("assetid"),
					lCatID,
					m_pathID,
					m_buildID,
					asset.getString("label"),
					asset.getString("position"),
					asset.getString("name"),
					asset.getString("lcn"),
					part,
					asset.getString("serial"),
					"SIR",
					0);
			}
		}
		else if (nQty < 0)
		{
			// A net quantity below zero means more removals than inserts up to the check time.
			MboSetRemote pMSet = MXServer.getMXServer().getMboSet("PLUSACACAT", userInfo);
			MboRemote pM = pMSet.getMboForUniqueId(lCatID);
			if (pM != null)
			{
				String part = pM.getString("item");
				m_sErrorMessage =
					asset.getMessage(
						"plusabdi",
						"bdiInsLessZero",
						new Object[]{part, new Integer(nQty)});
				createANOBDIMapping(
					asset.getLong("assetid"),
					lCatID,
					m_pathID,
					m_buildID,
					asset.getString("label"),
					asset.getString("position"),
					asset.getString("name"),
					asset.getString("lcn"),
					part,
					asset.getString("serial"),
					"SIR",
					0);
			}
		}
	}

	//////////////////////////////////////////////////////////////

	private boolean itemIsValid(MboRemote asset)
		throws Exception
	{
		return itemIsValid(asset, asset.getLong("catid"));
	}

	//////////////////////////////////////////////////////////////

	private boolean itemIsValid(MboRemote asset, long lCatID)
		throws Exception
	{
		// check that the buildID - catID - serial number combination is
		// on one of the build items
		SqlFormat stmt = new SqlFormat(
			"select count(1) from plusacmxcat where " +
			"builditemid = :1 and " +
			"catid = :2");
		stmt.setLong(1, m_buildItemID);
		stmt.setLong(2, lCatID);

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			pstmt = m_dbConn.prepareStatement(stmt.format());
			rs = pstmt.executeQuery();
			// The item's category must be listed for the build item before the validity and TR
			// checks run. Each failing gate sets the narrative.
			if (!rs.next() || rs.getInt(1) == 0)
			{
				m_sErrorMessage = CMApplicabilityJudge.message(-5);
				return false;
			}
		}
		finally
		{
			if (rs != null)
				rs.close();
			if (pstmt != null)
				pstmt.close();
		}

		// check if item is valid for specified build item and configuration
		CMJudgement judge =
			RapCall.isValid(
				m_dbConn,
				asset.getLong("assetid"),
				m_configID,
				m_iRev,
				m_checkDateTime,
				false);
		if (!judge.isPositive())
		{
			m_sErrorMessage = judge.getMessages().toString();
			return false;
		}

		// check TRs
		ArrayList trList =
			PlusATRConfig.overrideItem(
				asset,
				lCatID,
				m_sHigherSerial,
				m_modelID,
				m_configID,
				m_buildID,
				m_checkDateTime,
				userInfo);
		if (!trList.isEmpty())
		{
			m_sErrorMessage =
				asset.getMessage(
					"plusabdi",
					"bdiTR1",
					new Object[]{trList.toString()});
			return false;
		}

		return true;

	}

	//////////////////////////////////////////////////////////////

	private boolean historyIsInvalid(MboRemote asset)
		throws Exception
	{
		boolean bOverlap = false;

		// check on/off times
		boolean bFirst = true;
		Date prevEndTime = null;
		MboSetRemote aMSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
		aMSet.setWhere(new SqlFormat(asset, "assetid = :assetid and parentassetid is not null").format());
		aMSet.setOrderBy("ontime");
		aMSet.reset();
		for(MboRemote aM = aMSet.moveFirst(); aM != null; aM = aMSet.moveNext())
		{
			Date startTime = aM.getDate("ontime");
			Date endTime = aM.getDate("offtime");
			if (historyIsInvalid(bFirst, prevEndTime, startTime, endTime))
			{
				bOverlap = true;
				break;
			}
			prevEndTime = endTime;
			bFirst = false;
		}
		if (bOverlap == true)
		{
			m_sErrorMessage =
				asset.getMessage(
					"plusabdi",
					"bdiInvOverlap");
		}

		return bOverlap;
	}

	//////////////////////////////////////////////////////////////

	private boolean buildHistoryIsInvalid(MboRemote asset)
		throws Exception
	{
		// do not check end items
		if (asset.isNull("parentassetid"))
		{
			return false;
		}

		boolean bOverlap = false;

		// check build on/off times
		boolean bFirst = true;
		Date prevEndTime = null;
		MboRemote prevAsset = null;
		MboSetRemote bdMSet = MXServer.getMXServer().getMboSet("PLUSACMBUILD", userInfo);
		MboRemote bdM = bdMSet.getMboForUniqueId(m_buildID);
		if (bdM != null)
		{
			StringBuffer sbBuf = new StringBuffer(
				"parentassetid = :1 and lcn = :lcn and alc = :alc");
			if (m_bParentIsLinear)
			{
				sbBuf.append(" and position = :position");
			}
			SqlFormat sqlf = new SqlFormat(bdM, sbBuf.toString());
			sqlf.setLong(1, asset.getLong("parentassetid"));
			MboSetRemote aMSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
			aMSet.setWhere(sqlf.format());
			aMSet.setOrderBy("ontime");
			aMSet.reset();
			for(MboRemote aM = aMSet.moveFirst(); aM != null; aM = aMSet.moveNext())
			{
				Date startTime = aM.getDate("ontime");
				Date endTime = aM.getDate("offtime");
				String sPosition = aM.getString("position");
				String sBuildPosition = bdM.getString("Position");
				// A record whose position no longer matches the build's is repaired first. An
				// empty is deleted by giving it equal on and off times, and a real asset has its
				// position rewritten.
				if (!sPosition.equals(sBuildPosition))
				{
					if (aM.isNull("assetid"))
					{
						updateEmpty(
							aM,
							aM.getDate("ontime"),
							aM.getDate("ontime"));
						prevEndTime = null;
						prevAsset = null;
						bFirst = true;
						// After any repair the set is queried again and the scan restarts with no
						// previous record, since earlier rows may have changed or gone.
						aMSet.reset();
						continue;
					}
					else
					{
						updateHistory(
							aM,
							sBuildPosition);
					}
				}
				if (historyIsInvalid(bFirst, prevEndTime, startTime, endTime))
				{
					// Overlaps that involve an empty are resolved by trimming or deleting the
					// empty. Only an overlap between real assets is reported.
					if (prevAsset != null && prevAsset.isNull("assetid"))
					{
						Date pStartTime = prevAsset.getDate("ontime");
						Date pEndTime = prevAsset.getDate("offtime");
						if (pStartTime != null &&
							pEndTime != null &&
							pStartTime.getTime() >= pEndTime.getTime())
						{
							updateEmpty(
								prevAsset,
								pStartTime,
								pStartTime);
						}
						else if (aM.isNull("assetid"))
						{
							updateEmpty(
								aM,
								startTime,
								startTime);
						}
						else
						{
							updateEmpty(
								prevAsset,
								null,
								startTime);
						}
						prevEndTime = null;
						prevAsset = null;
						bFirst = true;
						aMSet.reset();
					}
					else
					{
						// An overlap on a real asset stops the scan; checkItem then records it
						// once as BMR.
						if (!aM.isNull("assetid"))
						{
							bOverlap = true;
							m_sErrorMessage =
								asset.getMessage(
									"plusabdi",
									"bdiInvOverlap");
							break;
						}
						else if (startTime != null &&
								 endTime != null &&
								 startTime.getTime() >= endTime.getTime())
						{
							// An empty with no positive length is deleted.
							updateEmpty(
								aM,
								startTime,
								startTime);
						}
						else if (prevEndTime == null)
						{
							// The previous record is still open, so the empty cannot fit and is
							// deleted.
							updateEmpty(
								aM,
								startTime,
								startTime);
						}
						else
						{
							// The empty is moved to start when the previous record ended; its off
							// time is left unchanged.
							updateEmpty(
								aM,
								prevEndTime,
								null);
						}
						prevEndTime = null;
						prevAsset = null;
						bFirst = true;
						aMSet.reset();
					}
				}
				else
				{
					prevEndTime = endTime;
					prevAsset = aM;
					bFirst = false;
				}
			}
		}

		return bOverlap;
	}

	//////////////////////////////////////////////////////////////

	private boolean historyIsInvalid(boolean bFirst, Date prevEndTime, Date startTime, Date endTime)
	{
		// Rules for consecutive records ordered by on time. The first record only needs a positive
		// length. Later records also need the previous record closed, ending no later than this
		// one starts. Touching is allowed: off at 10:00 then on at 10:00 passes, but on at 09:59
		// fails. A null end means still open and is allowed; ontime is assumed non-null.
		if (bFirst)
		{
			if (endTime != null &&
				endTime.getTime() <= startTime.getTime())
			{
				return true;
			}

			return false;
		}

		if (prevEndTime == null)
		{
			return true;
		}
		if (prevEndTime.getTime() > startTime.getTime())
		{
			return true;
		}
		if (endTime != null &&
			endTime.getTime() <= startTime.getTime())
		{
			return true;
		}

		return false;
	}

	//////////////////////////////////////////////////////////////

	private boolean duplicateItemSerial(MboRemote asset)
		throws Exception
	{
		// do not check LDLs for duplicate serial numbers
		if (asset.getBoolean("nonserialized"))
		{
			return false;
		}

		boolean bDuplicate = false;

		// check to see if there is another asset with a different assetID, the same category and the same serial number
		SqlFormat stmt = new SqlFormat(asset,
			"select count(1) from asset where " +
			"assetid != :assetid and " +
			"plusacatid = :catid and " +
			"serialnum = :serial");

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			pstmt = m_dbConn.prepareStatement(stmt.format());
			rs = pstmt.executeQuery();
			if (rs.next())
			{
				if (rs.getInt(1) > 0)
				{
					bDuplicate = true;
				}
			}
		}
		finally
		{
			if (rs != null)
				rs.close();
			if (pstmt != null)
				pstmt.close();
		}

		return bDuplicate;
	}

	//////////////////////////////////////////////////////////////

	private void checkNonSerializedQty(MboRemote asset)
		throws Exception
	{
		// get the sum of the quantities of the installed items
		int m_Qty =
			(int)
			asset.getMboSet(
				"$PLUSASANONSERIAL",
				"PLUSASANONSERIAL",
				"onoffid = :plusasaonoffid").sum(
				"Quantity");

		// get the build item for the link record
		MboRemote m_biM = asset.getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", "plusacmbuildid = :buildid").getMbo(0);
		// The quantity summed above covers every nonserialized row with no check-time filter,
		// unlike nonSerializedItems. Below the build's minimum or above its maximum is coded BMR
		// and stops here. Only a zero quantity that passes the bounds is then treated as an empty
		// position, for example min 0 and max 4 with nothing installed.
		if (m_biM != null)
		{
			// get minimum and maximum quantities
			int m_minQty = m_biM.getInt("minqty");
			int m_maxQty = m_biM.getInt("maxqty");
			// check quantities
			if (m_Qty < m_minQty)
			{
				m_sErrorMessage =
					asset.getMessage(
						"plusabdi",
						"bdiQtLess",
						new Object[]
						{
							new Integer(m_Qty),
							new Integer(m_minQty)
						});
				createBDIMapping(
					asset,
					"BMR",
					0);
				return;
			}
			else if (m_Qty > m_maxQty)
			{
				m_sErrorMessage =
					asset.getMessage(
						"plusabdi",
						"bdiQtExceed",
						new Object[]
						{
							new Integer(m_Qty),
							new Integer(m_maxQty)
						});
				createBDIMapping(
					asset,
					"BMR",
					0);
				return;
			}
		}

		// check quantity and location
		if (m_Qty == 0)
		{
			checkEmpty(asset);
			return;
		}
	}

	//////////////////////////////////////////////////////////////

	private void checkMaintenancePlan(MboRemote asset)
		throws Exception
	{
		// do not check LDLs
		if (asset.getBoolean("nonserialized"))
		{
			return;
		}

		// create vector with asset catID
		Vector aVec = new Vector();
		aVec.addElement(new Long(asset.getLong("catid")));

		// check maintenance plan
		checkMaintenancePlan(asset, aVec);
	}

	//////////////////////////////////////////////////////////////

	private void checkMaintenancePlan(MboRemote asset, Vector catIDVec)
		throws Exception
	{
		// check for no maintenance due flag
		if (RapCall.getFlagValue(m_dbConn, m_iRev, m_buildID, m_configID, "NOEVENTS"))
		{
			return;
		}

		// create new required PMs
		createMissingPMs(asset, catIDVec);

		// check status of existing PMs
		checkPMStatus(asset, catIDVec);

		// create new required maintenance tech recs
		createMissingTRs(asset, catIDVec);

		// query maintenance event list
		SqlFormat stmt = new SqlFormat(asset, "assetid = :assetid and inactivedate is null");
		MboSetRemote aelMSet = MXServer.getMXServer().getMboSet("PLUSALFEVENT", userInfo);
		aelMSet.setWhere(stmt.format());
		aelMSet.reset();

		// check all maintenance events
		for(MboRemote aelM = aelMSet.moveFirst(); aelM != null; aelM = aelMSet.moveNext())
		{
			// check for new wo events
			if (!aelM.getBoolean("activedatereviewed"))
			{
				createBDIMapping(
					asset,
					"ENR",
					aelM.getLong("pmuid"));
				// An unreviewed event gets only ENR; color codes and work order creation wait
				// until it is reviewed.
				continue;
			}

			// check for overdue maintenance
			if (aelM.getString("rowcolor").equals("R"))
			{
				createBDIMapping(
					asset,
					"EBD",
					aelM.getLong("pmuid"));
			}

			// check for due soon events
			else if (aelM.getString("rowcolor").equals("Y"))
			{
				createBDIMapping(
					asset,
					"EBW",
					aelM.getLong("pmuid"));
			}

			// check for work order
			if (!aelM.isNull("rowcolor") && aelM.isNull("workorderid"))
			{
				// Any colored event without a work order gets one, whether or not it was coded EBD
				// or EBW.
				createWO(aelM.getLong("pmuid"));
			}
		}
	}

	//////////////////////////////////////////////////////////////

	private void createWO(long pmUID)
		throws Exception
	{
		// A pmuid of 0 means the event has no PM.
		if (pmUID == 0)
		{
			return;
		}

		// find the PM
		SqlFormat stmt = new SqlFormat("pmuid = :1");
		stmt.setLong(1, pmUID);
		MboSetRemote pmMSet = MXServer.getMXServer().getMboSet("PM", userInfo);
		pmMSet.setWhere(stmt.format());
		pmMSet.reset();
		// generate the related WO
		MboRemote pmM = pmMSet.getMbo(0);
		if (pmM != null)
		{
			((PlusAPMRemote)pmM).generateWork(false, 0);
			// save PM
			pmMSet.save();
		}
	}

	//////////////////////////////////////////////////////////////

	private void createMissingPMs(MboRemote asset, Vector catIDs)
		throws Exception
	{
		// do not generate wo if a map code of SIR or BMR exists
		if (m_bSIRBMR)
		{
			return;
		}

		// create missing PMs of all categories
		for(Enumeration e = catIDs.elements(); e.hasMoreElements();)
		{
			Long catID = (Long)e.nextElement();
			createMissingPMs(asset, catID.longValue());
		}
	}

	//////////////////////////////////////////////////////////////

	private void createMissingPMs(MboRemote asset, long lCatID)
		throws Exception
	{
		// query required master pms
		SqlFormat stmt = new SqlFormat(
			asset,
			"catid = :1 and not exists " +
			"(select 1 from masterpm where masterpmid = plusacaxmasterpm.masterpmid and " +
			"exists (select 1 from pm where masterpm = masterpm.masterpmnum and " +
			"exists (select 1 from asset where assetnum=pm.assetnum and assetid=:assetid)))");
		stmt.setLong(1, lCatID);
		MboSetRemote mPMMSet = MXServer.getMXServer().getMboSet("PLUSACAXMASTERPM", userInfo);
		mPMMSet.setWhere(stmt.format());
		mPMMSet.reset();

		// exit if none found
		if (mPMMSet.isEmpty())
		{
			return;
		}

		// create pm records if master pm is valid for asset
		MboSetRemote aMSet = asset.getMboSet("ASSET");
		aMSet.select(0);
		for(MboRemote mPMM = mPMMSet.moveFirst(); mPMM != null; mPMM = mPMMSet.moveNext())
		{
			MboSetRemote mMSet = MXServer.getMXServer().getMboSet("MASTERPM", userInfo);
			mMSet.setWhere(new SqlFormat(mPMM,"masterpmid = :masterpmid").format());
			mMSet.reset();
			MboRemote mM = mMSet.getMbo(0);
			if (mM != null)
			{
				((PlusAMasterPM)mM).createAssociatedPMs(aMSet, false);
				mMSet.save();
			}
		}
	}

	//////////////////////////////////////////////////////////////

	private void checkPMStatus(MboRemote asset, Vector catIDs)
		throws Exception
	{
		// do not activate or deactivate PMs if a map code of SIR or BMR exists
		if (m_bSIRBMR)
		{
			return;
		}

		// query asset PMs (excluding non-PLUSA PMs)
		SqlFormat stmt = new SqlFormat(
			asset,
				"assetnum = :assetnum and " +
				"siteid = (select siteid from asset where assetnum = :assetnum and moved = :no) and " +
				"exists (select 1 from masterpm where masterpmnum = pm.masterpm and " +
				"exists (select 1 from plusacaxmasterpm where masterpmid = masterpm.masterpmid))");
		MboSetRemote pmMSet = MXServer.getMXServer().getMboSet("PM", userInfo);
		pmMSet.setWhere(stmt.format());
		pmMSet.reset();

		// exit if no existing PMs for SA
		if (pmMSet.isEmpty())
		{
			return;
		}

		// check status of all related asset PMs
		pmMSet.moveLast();
		// Every PM is re-evaluated once per category, so with several categories the last
		// evaluation decides its status.
		for(Enumeration e = catIDs.elements(); e.hasMoreElements();)
		{
			Long catID = (Long)e.nextElement();
			checkPMStatus(asset, pmMSet, catID.longValue());
		}

		// save PMs with changed status
		pmMSet.save();
	}

	//////////////////////////////////////////////////////////////

	private void checkPMStatus(MboRemote asset, MboSetRemote pmMSet, long lCatID)
		throws Exception
	{
		// check status of all related asset PMs
		for(MboRemote pmM = pmMSet.moveFirst(); pmM != null; pmM = pmMSet.moveNext())
		{
			// determine if asset PM is listed on current config event list
			MboRemote mM = null;
			// Deactivation reasons are tried in order and the first match wins. A PM is activated
			// only when none applies, and the activation rules depend on whether the asset has a
			// parent.
			mM = pmM.getMboSet("MASTERPM").getMbo(0);

			// check PM applicability
			CMJudgement judge =
				RapCall.checkEvent(
					m_dbConn,
					m_iRev,
					m_pathID,
					m_configID,
					m_higherCatID,
					m_sHigherSerial,
					m_buildID,
					lCatID,
					mM.getLong("masterpmid"),
					false);

			// deactivate PM if not applicable
			if (!judge.isPositive())
			{
				// ===========================================================================
				// deactivate PM to recommended status
				deactivatePM(
					asset,
					pmM,
					judge.getMessages().toString());
			}

			// deactivate parametric event if inactive event exists
			else if (inactiveExistsForNonRecursive(pmM))
			{
				// ===========================================================================
				// deactivate PM to recommended status
				deactivatePM(
					asset,
					pmM,
						asset.getMessage(
						"plusabdi",
						"bdiPM1"));
			}

			// deactivate if supporting activate action type exists
			else if (relatedActivateExists(pmM))
			{
				// ===========================================================================
				// deactivate PM to recommended status
				deactivatePM(
					asset,
					pmM,
						asset.getMessage(
						"plusabdi",
						"bdiPM2"));
			}

			// deactivate parametric event if applicable on activation
			else if (asset.isNull("parentassetid") &&
				relatedExists(pmM, "ON-ACTIVATE"))
			{
				// ===========================================================================
				// deactivate PM to recommended status
				deactivatePM(
					asset,
					pmM,
						asset.getMessage(
						"plusabdi",
						"bdiPM3"));
			}

			// deactivate parametric event if applicable on deactivation
			else if (!asset.isNull("parentassetid") &&
				relatedExists(pmM, "OFF-ACTIVATE"))
			{
				// ===========================================================================
				// deactivate PM to recommended status
				deactivatePM(
					asset,
					pmM,
						asset.getMessage(
						"plusabdi",
						"bdiPM4"));
			}

			// apply newly qualified parametric events
			else
			{
				// ===========================================================================
				// PM is applicable and it has not been inactivated in current run -
				// activate PM to recommended status
				activatePM(
					asset,
					pmM);
			}
		}

	}

	//////////////////////////////////////////////////////////////

	private void activatePM(MboRemote asset, MboRemote pmM)
		throws Exception
	{
		// set status to active as appropriate
		MXServer mx = MXServer.getMXServer();
		// An active PM that has an open event is left as it is. An active PM without one is first
		// reset to inactive so it can be set active again below.
		if (mx.getDataDictionary().getTranslator().toInternalString(
				"PMSTATUS", pmM.getString("status")).equals("ACTIVE"))
		{
			// check for active PM after max status update
			SqlFormat stmt = new SqlFormat(pmM, "pmuid  = :pmuid and inactivedate is null");
			MboSetRemote aelMSet = MXServer.getMXServer().getMboSet("PLUSALFEVENT", userInfo);
			aelMSet.setWhere(stmt.format());
			aelMSet.reset();
			MboRemote aelM = aelMSet.getMbo(0);
			if (aelM != null)
			{
				return;
			}

			// cannot activate PM if status is active and the max status is inactive
			pmM.setValue(
				"status",
				mx.getDataDictionary().getTranslator().toExternalDefaultValue(
					"PMSTATUS", "INACTIVE", pmM));
			((PlusAPM)pmM).setOriginalStatus("INACTIVE");
		}

		// set status
		if (m_cRunMode == 'U')
		{
			// Only update mode changes status; other modes record EMC instead.
			pmM.setValue(
				"status",
				mx.getDataDictionary().getTranslator().toExternalDefaultValue(
					"PMSTATUS", "ACTIVE", pmM));
		}
		else
		{
			createBDIMapping(
				asset,
				"EMC",
				pmM.getLong("pmuid"));
		}
	}

	//////////////////////////////////////////////////////////////

	private void deactivatePM(MboRemote asset, MboRemote pmM, String sMsg)
		throws Exception
	{
		// set status to inactive as appropriate
		MXServer mx = MXServer.getMXServer();
		if (mx.getDataDictionary().getTranslator().toInternalString(
				"PMSTATUS", pmM.getString("status")).equals("INACTIVE"))
		{
			// PM is already inactive, exit
			return;
		}

		// cannot inactivate PM with associated works in progress
		SqlFormat stmt =
			new SqlFormat(pmM,
				"pmuid  = :pmuid and inactivedate is null and workorderid is not null");
		MboSetRemote aelMSet =
			MXServer.getMXServer().getMboSet("PLUSALFEVENT", userInfo);
		aelMSet.setWhere(stmt.format());
		aelMSet.reset();
		MboRemote aelM = aelMSet.getMbo(0);
		// An open event that has a work order blocks deactivation in every mode and is coded EID
		// with its own message.
		if (aelM != null)
		{
			m_sErrorMessage = asset.getMessage("plusabdi", "bdiPMInactive");
			createBDIMapping(
				asset,
				"EID",
				pmM.getLong("pmuid"));
			return;
		}

		// set status
		if (m_cRunMode == 'U')
		{
			// Only update mode changes status; other modes record the reason under EID.
			pmM.setValue(
				"status",
				mx.getDataDictionary().getTranslator().toExternalDefaultValue(
					"PMSTATUS", "INACTIVE", pmM));
		}
		else
		{
			m_sErrorMessage = sMsg;
			createBDIMapping(
				asset,
				"EID",
				pmM.getLong("pmuid"));
		}
	}

	//////////////////////////////////////////////////////////////

	private boolean inactiveExistsForNonRecursive(MboRemote pmM)
		 throws Exception
	{
		// determine if current PM has any inactive occurances
		SqlFormat sqlf = new SqlFormat(pmM, "pmuid  = :pmuid and inactivedate is not null");
		MboSetRemote iMSet = MXServer.getMXServer().getMboSet("PLUSALFEVENT", userInfo);
		iMSet.setWhere(sqlf.format());
		iMSet.reset();
		if (iMSet.getMbo(0) == null)
		{
			return false;
		}

		// inactive occurance exists - verify deactivate action type
		sqlf = new SqlFormat(pmM,
			"actiontype = 'DEACTIVATE' and primarypmuid = :pmuid and primarypmuid = secondarypmuid");
		MboSetRemote xpaM = MXServer.getMXServer().getMboSet("PLUSASAPMACTION", userInfo);
		xpaM.setWhere(sqlf.format());
		xpaM.reset();
		if (xpaM.getMbo(0) == null)
		{
			return false;
		}

		return true;
	}

	//////////////////////////////////////////////////////////////

	public boolean relatedActivateExists(MboRemote pmM)
		throws RemoteException, MXException
	{
		// get current PM list
		Vector pmV = ((PlusAPMSet)pmM.getThisMboSet()).mboVec();
		Vector relV = new Vector();
		// recursively obtain related non-recursive PMUIDs
		String stAcDone = MXServer.getMXServer().getDataDictionary().getTranslator().toExternalDefaultValue(
			"PLUSAPMACTIONTYPE", "ACTIVATE", pmM);
		relV = addEvents(pmM.getLong("pmuid"), stAcDone, relV);
		// Related PM IDs are kept as strings. The PM itself is removed so it does not count as its
		// own activator.
		relV.remove("" + pmM.getLong("pmuid"));
		// determine if any related pm are currently listed and will be active
		for(Enumeration e = pmV.elements(); e.hasMoreElements();)
		{
			MboRemote tPMM = (MboRemote) e.nextElement();
			// Status is read from PMs in the same set, so activations made earlier in the
			// checkPMStatus loop are seen here.
			boolean willBeActive = MXServer.getMXServer().getDataDictionary().getTranslator().toInternalString("PMSTATUS",
				tPMM.getString("status")).equals("ACTIVE");
			if (relV.contains("" + tPMM.getLong("pmuid"))
				&& willBeActive)
			{
				return true;
			}
		}
		return false;
	}

	//////////////////////////////////////////////////////////////

	private Vector addEvents(long pmuID, String activity, Vector relV)
		throws RemoteException, MXException
	{
		// set stmt to get activation situations
		SqlFormat stmt =
			new SqlFormat("secondarypmuid = :1 and primarypmuid <> " +
				"secondarypmuid and actiontype = :2");
		stmt.setLong(1, pmuID);
		stmt.setObject(2, "PLUSASAPMACTION", "ACTIONTYPE", activity);
		MboSetRemote apMSet =
			MXServer.getMXServer().getMboSet("PLUSASAPMACTION", userInfo);
		apMSet.setWhere(stmt.format());
		apMSet.reset();
		// check for related activation events
		for(MboRemote apM = apMSet.moveFirst();
			apM != null; apM = apMSet.moveNext())
		{
			// The contains check stops the recursion on cycles between PM actions.
			if (!relV.contains(
				"" + apM.getLong("primarypmuid")))
			{
				relV.add("" + apM.getLong("primarypmuid"));
				// check for recursive events
				relV =
					addEvents(apM.getLong("primarypmuid"), activity, relV);
			}
		}
		return relV;

	}

	//////////////////////////////////////////////////////////////

	public boolean relatedExists(MboRemote pmM, String cActTyp)
		throws RemoteException, MXException
	{
		// translate action type
		cActTyp = MXServer.getMXServer().getDataDictionary().getTranslator().
			toExternalDefaultValue("PLUSAPMACTIONTYPE", cActTyp, pmM);
		// set stmt to get activation situations
		SqlFormat stmt = new SqlFormat(
			"secondarypmuid = :1 and actiontype = :2");
		stmt.setLong(1, pmM.getLong("pmuid"));
		stmt.setObject(2, "PLUSASAPMACTION", "ACTIONTYPE", cActTyp);
		MboSetRemote apMSet =
			MXServer.getMXServer().getMboSet("PLUSASAPMACTION", userInfo);
		apMSet.setWhere(stmt.format());
		apMSet.reset();

		// return true if any activation cases found
		return (apMSet.getMbo(0) != null);

	}

	//////////////////////////////////////////////////////////////

	private void createMissingTRs(MboRemote asset, Vector catIDs)
		throws Exception
	{
		// create missing TRs for all categories
		for(Enumeration e = catIDs.elements(); e.hasMoreElements();)
		{
			Long catID = (Long)e.nextElement();
			createMissingTRs(asset, catID.longValue());
		}
	}

	//////////////////////////////////////////////////////////////

	private void createMissingTRs(MboRemote asset, long lCatID)
		throws Exception
	{
		// query required technical records
		SqlFormat stmt = new SqlFormat(
			asset, "catid = :1 and exists " +
			"(select 1 from plusatr where status='ACTIVE' and " +
			"plusatrid = plusatrcat.trid and " +
			"(supersededby is null or supersededby = 0) and " +
			"exists (select 1 from plusatrevent where trid = plusatr.plusatrid) and " +
			"not exists (select 1 from plusatrasset where trid = plusatr.plusatrid and " +
			"assetid = :assetid))");
		stmt.setLong(1, lCatID);
		MboSetRemote mTRMSet = MXServer.getMXServer().getMboSet("PLUSATRCAT", userInfo);
		mTRMSet.setWhere(stmt.format());
		mTRMSet.reset();

		// exit if none found
		if (mTRMSet.isEmpty())
		{
			return;
		}

		// create pm records if technical record is valid for asset
		MboSetRemote aMSet = asset.getMboSet("ASSET");
		aMSet.select(0);
		for(MboRemote mTRM = mTRMSet.moveFirst(); mTRM != null; mTRM = mTRMSet.moveNext())
		{
			MboSetRemote mMSet = MXServer.getMXServer().getMboSet("PLUSATR", userInfo);
			mMSet.setWhere(new SqlFormat(mTRM,"plusatrid = :trid").format());
			mMSet.reset();
			PlusATRRemote mM = (PlusATRRemote)mMSet.getMbo(0);
			if (mM != null)
			{
				// A TR's PMs are created only if the serial matches its expression, the TR covers
				// this build, config and category, and the model and next-higher serial qualify.
				if (mM.serialIsValid(mTRM.getString("srexpression"), asset.getString("serial")) &&
					mM.buildExists(m_buildID, m_configID, lCatID) &&
					mM.modelSerialIsValid(m_modelID, m_sHigherSerial))
				{
					mM.createAssociatedPMs(aMSet);
					mMSet.save();
				}
			}
		}
	}

	//////////////////////////////////////////////////////////////

	private boolean nonAOGDiscrepancy(MboRemote asset)
		throws Exception
	{
		// Tickets with no status count as non-AOG discrepancies.
		boolean bDiscrepancy = false;

		// check for out of service chit of non-AOG status
		SqlFormat stmt = new SqlFormat(asset, "select count(1) from ticket where " +
			"assetnum in " +
			" (select assetnum from asset where assetid = :assetid ) " +
			"and (plusastatus is null or plusastatus != 'AOG') " +
			"and actualfinish is null");

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			pstmt = m_dbConn.prepareStatement(stmt.format());
			rs = pstmt.executeQuery();
			if (rs.next())
			{
				if (rs.getInt(1) > 0)
				{
					bDiscrepancy = true;
				}
			}
		}
		finally
		{
			if (rs != null)
				rs.close();
			if (pstmt != null)
				pstmt.close();
		}

		return bDiscrepancy;
	}

	//////////////////////////////////////////////////////////////

	private void removeEmpties(MboRemote asset)
		throws Exception
	{
		// return if generating empty map codes only
		if (m_cRunMode == 'C')
		{
			return;
		}

		// get rid of extraneous empties
		PreparedStatement pstmt =
			m_dbConn.prepareStatement("delete from plusasaonoff " +
				"where parentassetid = "+
				asset.getLong("assetid") + " " +
				"and assetid is null " +
				"and offtime is null");

		// Open empties under this asset are deleted and committed at once on the run's connection.
		// createMissingEmpties recreates the ones still needed after the children are processed.
		// This step is skipped in check mode.
		pstmt.executeUpdate();
		m_dbConn.commit();
		pstmt.close();

	}

	//////////////////////////////////////////////////////////////

	private void createMissingEmpties(MboRemote asset)
		throws Exception
	{
		// get build data
		initializeVariables();
		// expandNode's recursion into the children has overwritten the member fields, so this
		// node's build, model and config are recomputed before empties are created.
		setVariablesForItem(asset);
		setVariablesForEndItem(asset);
		long lBuildID = m_buildID;
		long lModelID = m_modelID;
		long lConfigID = m_configID;
		MboRemote eiIP_B =
			((PlusASAOnOffRemote)asset).eiInstallPointBuild();
		// An end item installed at a position took the install point's build in
		// setVariablesForEndItem. For its own child positions, its own build, model and config are
		// used instead.
		if (asset.getBoolean("IsEndItem") && eiIP_B != null)
		{
			lBuildID = asset.getLong("buildid");
			lModelID = asset.getLong("modelid");
			lConfigID = asset.getLong("configid");
		}

		// get build and item record
		MboRemote bdM = MXServer.getMXServer().getMboSet("PLUSACMBUILD", userInfo).getMboForUniqueId(lBuildID);
		if (bdM != null)
		{
			// query build records with indentures one higher than specified build
			SqlFormat stmt = new SqlFormat(
				"modelid = :1 and lcn like :2 and indenture = :3");
			// Child positions are builds one indenture deeper whose LCN starts with this build's
			// LCN. For example, LCN A1 at indenture 2 matches A1% at indenture 3.
			stmt.setLong(1, lModelID);
			stmt.setObject(2, "PLUSACMBUILD", "LCN",
				bdM.getString("lcn") + "%");
			stmt.setLong(3, bdM.getLong("indenture") + 1);
			MboSetRemote cBdMSet = bdM.getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", stmt.format());
			for(MboRemote cBdM = cBdMSet.moveFirst(); cBdM != null; cBdM = cBdMSet.moveNext())
			{
				checkForNextHigher(
					asset,
					cBdM.getString("position"),
					cBdM.getString("lcn"),
					cBdM.getString("alc"),
					cBdM.getString("PLUSACMBUILDITEM.name"),
					cBdM.getString("PLUSACMLABEL.label"),
					lModelID,
					lConfigID,
					cBdM.getUniqueIDValue(),
					cBdM.getLong("builditemid"),
					cBdM.getBoolean("nonserialized"));
			}
		}
	}

	//////////////////////////////////////////////////////////////

	private void checkForNextHigher(
		MboRemote parentAsset,
		String sPos,
		String sLCN,
		String sALC,
		String sName,
		String sLabel,
		long lModelID,
		long lConfigID,
		long lBuildID,
		long lBuildItemID,
		boolean bNonSerialized)
		throws Exception
	{
		try
		{
			// determine if the next higher is in use - i.e., if there is a current on/off record
			MboSetRemote aMSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
			SqlFormat stmt = new SqlFormat(parentAsset,
				"parentassetid = :assetid and offtime is null and lcn = :1 and alc = :2");
			stmt.setObject(1, "PLUSASAONOFF", "LCN", sLCN);
			stmt.setObject(2, "PLUSASAONOFF", "ALC", sALC);
			aMSet.setWhere(stmt.format());
				aMSet.reset();
				// Only an open record at the same LCN and ALC counts as occupying the position.
				if (aMSet.count() == 0)
				{
					createEmpty(
						parentAsset,
						sPos,
						sLCN,
						sALC,
						sName,
						sLabel,
						lModelID,
						lConfigID,
						lBuildID,
						lBuildItemID,
						bNonSerialized);
				}
		}
		catch (Exception e)
		{
			// A failure for one position is printed and does not stop the other positions.
			e.printStackTrace();
		}

	}

	//////////////////////////////////////////////////////////////

	private void createEmpty(
		MboRemote parentAsset,
		String sPos,
		String sLCN,
		String sALC,
		String sName,
		String sLabel,
		long bModelID,
		long bConfigID,
		long lBuildID,
		long lBuildItemID,
		boolean bNonSerialized)
		throws Exception
	{
		// get path of empty
		SqlFormat stmt = new SqlFormat(
			"select plusacmpathid from plusacmpath where modelid = :1 and plusacmpathid in "+
			"(select pathid from plusacmstep where buildid = :2)");
		stmt.setLong(1, bModelID);
		stmt.setLong(2, lBuildID);

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Falls back to the current node's path when no path of the model contains this build.
		// With several matches, the first row returned is used.
		long lPathID = m_pathID;
		try
		{
			pstmt = m_dbConn.prepareStatement(stmt.format());
			rs = pstmt.executeQuery();
			if (rs.next())
			{
				lPathID = rs.getLong(1);
			}
		}
		finally
		{
			if (rs != null)
				rs.close();
			if (pstmt != null)
				pstmt.close();
		}

		// do not create an empty in this build if the next higher position is invalid
		CMJudgement cmJudge =
			RapCall.checkPosition(
				m_dbConn,
				m_iRev,
				lPathID,
				bConfigID,
				m_higherCatID,
				m_sHigherSerial,
				lBuildID);
		// An invalid position, or a TR that hides it, produces neither an empty nor a code.
		if (!cmJudge.isPositive())
		{
			return;
		}

		// do not create an empty in this build if an applicable TR is hiding the item
		ArrayList trVec =
			PlusATRConfig.overridePosition(
				null,
				lBuildItemID,
				m_sHigherSerial,
				bModelID,
				bConfigID,
				lBuildID,
				m_checkDateTime,
				userInfo);
		if (!trVec.isEmpty())
		{
			return;
		}

		// check for the mandatory position flag
		String sWO = "";
		// Outside check mode a mandatory position always gets an empty record. It also gets a
		// mapping whose code is whatever checkCreateWorkOrder returns. The TR branch below does
		// the same but allows a deferral.
		if (RapCall.getFlagValue(
					m_dbConn,
					m_iRev,
					lBuildID,
					bConfigID,
					"MANDATORY"))
		{
			m_sErrorMessage =
				parentAsset.getMessage(
					"plusabdi",
					"bdiPosMandInModel");
			sWO =
				checkCreateWorkOrder(
					parentAsset,
					sLCN,
					sLabel,
					sPos,
					sName,
					false,
					false,
					bConfigID,
					lBuildID,
					lBuildItemID,
					sALC);
			createANOBDIMapping(
				parentAsset.getLong("assetid"),
				0,
				lPathID,
				lBuildID,
				sLabel,
				sPos,
				sName,
				sLCN,
				"",
				"",
				sWO, 0);
			createEmptySAOnOff(
				parentAsset,
				sPos,
				sLCN,
				sALC,
				sName,
				sLabel,
				bNonSerialized);
			return;
		}

		// check TRs
		// only check TRs if not mandatory
		else
		{
            // Mandatory-by-TR positions pass bDeferrable as true; model-mandatory positions above
            // do not.
            ArrayList trList =
                PlusATRConfig.overrideMandatoryPosition(
                            lBuildItemID,
                            m_sHigherSerial,
                            bModelID,
                            bConfigID,
                            lBuildID,
                            m_checkDateTime,
                            userInfo);
            if (!trList.isEmpty())
            {
                m_sErrorMessage =
                    parentAsset.getMessage(
                        "plusabdi",
                        "bdiPosMandInTR",
                        new Object[]{trList.toString()});
                sWO =
                    checkCreateWorkOrder(
                        parentAsset,
                        sLCN,
                        sLabel,
                        sPos,
                        sName,
                        true,
                        false,
                        bConfigID,
                        lBuildID,
                        lBuildItemID,
                        sALC);
                createANOBDIMapping(
                    parentAsset.getLong("assetid"),
                    0,
                    lPathID,
                    lBuildID,
                    sLabel,
                    sPos,
                    sName,
                    sLCN,
                    "",
                    "",
                    sWO, 0);
                createEmptySAOnOff(
                    parentAsset,
                    sPos,
                    sLCN,
                    sALC,
                    sName,
                    sLabel,
                    bNonSerialized);
                return;
            }
		}

		// in check mode only record the missing optional position;
		// otherwise create an on/off record for the empty
		if (m_cRunMode == 'C')
		{
			createANOBDIMapping(
				parentAsset.getLong("assetid"),
				0,
				lPathID,
				lBuildID,
				sLabel,
				sPos,
				sName,
				sLCN,
				"",
				"",
				"SMO", 0);
			return;
		}

		createEmptySAOnOff(
			parentAsset,
			sPos,
			sLCN,
			sALC,
			sName,
			sLabel,
			bNonSerialized);

	}

	//////////////////////////////////////////////////////////////

	private void createEmptySAOnOff(
		MboRemote parentAsset,
		String sPos,
		String sLCN,
		String sALC,
		String sName,
		String sLabel,
		boolean bNonSerialized)
		throws Exception
	{
		// return if processing in check mode only
		if (m_cRunMode == 'C')
		{
			return;
		}

		// determine the on/off time
		MboSetRemote aMSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
		MboRemote aM = aMSet.add();
		aM.setValue("parentassetid", parentAsset.getLong("assetid"));
		aM.setValue("Label", sLabel);
		aM.setValue("Position", sPos);
		aM.setValue("Name", sName);
		aM.setValue("LCN", sLCN);
		aM.setValue("ALC", sALC);
		// The empty starts when an asset previously removed from this LCN and ALC came off. If
		// none was removed, it starts at the parent's on time.
		aM.setValue("OnTime", getOffDateTime(parentAsset, sLCN, sALC));
		aM.setValue("nonserialized", bNonSerialized);
		aM.setValue("orgid", m_orgID);
		aM.setValue("siteid", m_siteID);
		aMSet.save();

	}

	//////////////////////////////////////////////////////////////

	private Date getOffDateTime(MboRemote parentAsset, String lcn, String alc)
		throws Exception
	{
		Date offDateTime = m_checkDateTime;

		// determine the equivalent position to the ((old)) parent asset at the specified build's indenture
		SqlFormat stmt = new SqlFormat(
			"parentassetid = :1 and lcn = :2 and alc = :3 and assetid is not null and offtime is not null");
		stmt.setLong(1, parentAsset.getLong("assetid"));
		stmt.setObject(2, "PLUSASAONOFF", "LCN", lcn);
		stmt.setObject(3, "PLUSASAONOFF", "ALC", alc);
		MboSetRemote aMSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
		aMSet.setWhere(stmt.format());
		aMSet.setOrderBy("offtime desc");
		aMSet.reset();
		MboRemote aM = aMSet.getMbo(0);

		if (aM != null)
		{
			offDateTime = aM.getDate("offtime");
		}

		else
		{
			offDateTime = parentAsset.getDate("ontime");
		}

		return offDateTime;
	}

	//////////////////////////////////////////////////////////////

	private void checkEmpty(MboRemote asset)
		throws Exception
	{
		// check for the mandatory position flag
		if (RapCall.getFlagValue(m_dbConn, m_iRev, m_buildID, m_configID, "MANDATORY"))
		{
			m_sErrorMessage =
				asset.getMessage(
					"plusabdi",
					"bdiPosMandInModel");
			String sWO =
				checkCreateWorkOrder(
					asset,
					asset.getString("lcn"),
					asset.getString("label"),
					asset.getString("position"),
					asset.getString("name"),
					false,
					true,
					m_configID,
					m_buildID,
					m_buildItemID,
					asset.getString("alc"));
			createBDIMapping(
				asset,
				sWO,
				0);
			return;
		}

		// check TRs - only check TRs if not mandatory
		ArrayList trList =
				PlusATRConfig.overrideMandatoryPosition(
					m_buildItemID,
					m_sHigherSerial,
					m_modelID,
					m_configID,
					m_buildID,
					m_checkDateTime,
					userInfo);
			if (!trList.isEmpty())
			{
				m_sErrorMessage =
					asset.getMessage(
						"plusabdi",
						"bdiPosMandInTR",
						new Object[]{trList.toString()});
				String sWO =
					checkCreateWorkOrder(
						asset,
						asset.getString("lcn"),
						asset.getString("label"),
						asset.getString("position"),
						asset.getString("name"),
						true,
						true,
						m_configID,
						m_buildID,
						m_buildItemID,
						asset.getString("alc"));
				createBDIMapping(
					asset,
					sWO,
					0);
				return;
			}

	}

	//////////////////////////////////////////////////////////////

	private String checkCreateWorkOrder(
		MboRemote onOffRemote,
		String sLCN,
		String sLabel,
		String sPos,
		String sName,
		boolean bDeferrable,
		boolean bForceCreate,
		long lConfigID,
		long lBuildID,
		long lBuildItemID,
		String sALC)
		throws Exception
	{
		// exit if processing in summary mode and not force creating
		if (m_cRunMode == 'C' && !bForceCreate)
		{
			// In check mode without force, no work order is looked up or created and SMM is
			// returned.
			return "SMM";
		}

		// get parent SA's record
		if (onOffRemote.isNull("assetid"))
		{
			// An empty has no asset of its own, so the work order is raised against the parent's
			// asset.
			MboRemote pM = ((PlusASAOnOffRemote)onOffRemote).parentSAOnOff();
			if (pM != null)
			{
				onOffRemote = pM;
			}
		}
		MboRemote aM = onOffRemote.getMboSet("ASSET").getMbo(0);
		if (aM == null)
		{
			return "SEI";
		}

		// check to see if a work order already exists for this position;
		// if so, no need to generate a work order
		MboSetRemote wMSet = MXServer.getMXServer().getMboSet("WORKORDER", userInfo);
		SqlFormat stmt = new SqlFormat(
			"plusareferenceid = :1 and " +
			"assetnum = :2 and " +
			"siteid = :3");
		// plusareferenceid holds the build ID as text. Together with asset and site it identifies
		// the work order for this position, so a rerun reuses that order instead of creating
		// another.
		stmt.setObject(1, "WORKORDER", "plusareferenceid", "" + lBuildID);
		stmt.setObject(2, "WORKORDER", "assetnum", aM.getString("assetnum"));
		stmt.setObject(3, "WORKORDER", "siteid", aM.getString("siteid"));
		wMSet.setWhere(stmt.format());
		wMSet.reset();
		// An existing work order decides the code: SEI when its event is red, SED when the order
		// is deferred, and SEI otherwise.
		if (wMSet.getMbo(0) != null)
		{
			MboRemote mM = wMSet.getMbo(0).getMboSet("$PLUSALFEVENT", "PLUSALFEVENT", "workorderid = :workorderid").getMbo(0);
			if (mM != null &&
				mM.getString("rowcolor").equals("R"))
			{
				// red chit
				return "SEI";
			}
			else if (wMSet.getMbo(0).getBoolean("plusadef"))
			{
				return "SED";
			}
			else
			{
				return "SEI";
			}
		}

		// exit if processing in summary mode and not generating work orders
		else if (m_cRunMode == 'C')
		{
			// Check mode never creates work orders, even when forced.
			return "SEI";
		}

		StringBuffer sbBuf = new StringBuffer();
		String sLine = System.getProperty("line.separator");
		sbBuf.append("Label: ");
		sbBuf.append(sLabel);
		sbBuf.append(sLine);
		sbBuf.append(sLine);
		sbBuf.append(sPos);
		sbBuf.append(onOffRemote.getString("position"));
		sbBuf.append(sLine);
		sbBuf.append(sLine);
		sbBuf.append("Description: ");
		sbBuf.append(sName);

		// no wo exists - create it
		MboRemote workM = wMSet.add();
		workM.setValue("siteid", aM.getString("siteid"), m_flags);
		workM.setValue("orgid", aM.getString("orgid"), m_flags);
		workM.setValue("location", aM.getString("location"), m_flags);
		workM.setValue("assetnum", aM.getString("assetnum"), m_flags);
		workM.setValue("description", "Empty Mandatory Position", m_flags);
		workM.setValue("description_longdescription", sbBuf.toString(), m_flags);
		workM.setValue("plusareferenceid", "" + lBuildID, m_flags);
		workM.setValue("reportdate", onOffRemote.getDate("ontime"), m_flags);
		if (sALC == null || sALC.equals(""))
		{
			workM.setValue("schedfinish", onOffRemote.getDate("ontime"), m_flags);
		}
		else
		{
			// determine the equivalent position to the ((old)) parent asset at the specified build's indenture
			workM.setValue("schedfinish", getOffDateTime(onOffRemote, sLCN, sALC), m_flags);
		}

		// save the record
		wMSet.save();

		// only check for the deferral if not mandatory
		String sStatus = "SEI";
		// Only deferrable positions can come back as SED; all others return SEI here.
		if (bDeferrable)
		{
			sStatus = checkDeferral(wMSet, lConfigID, lBuildID, lBuildItemID);
		}

		return sStatus;
	}

	//////////////////////////////////////////////////////////////

	private String checkDeferral(
		MboSetRemote wMSet,
		long lConfigID,
		long lBuildID,
		long lBuildItemID)
		throws Exception
	{
		// check for the deferral
		SqlFormat stmt = new SqlFormat(
			"builditemid = :1 and " +
			"(operativedate is null or operativedate <= :2) and " +
			"(inoperativedate is null or inoperativedate > :2) and " +
			"mandatorydate is not null and " +
			"mandatorydate <= :2 and " +
			"trid in (select trid from plusatrbuild where buildid = :3 and configid = :4) and " +
			"trid in (select plusatrid from plusatr where status = 'ACTIVE')");
		stmt.setLong(1, lBuildItemID);
		stmt.setTimestamp(2, m_checkDateTime);
		stmt.setLong(3, lBuildID);
		stmt.setLong(4, lConfigID);

		MboSetRemote trbMSet = MXServer.getMXServer().getMboSet("PLUSATRBUILDITEM", userInfo);
		trbMSet.setWhere(stmt.format());
		trbMSet.reset();
		MboRemote trbM = trbMSet.getMbo(0);
		// Only a TR build item counts if its mandatory date has passed, it is operative at the
		// check time, and its TR is active and tied to this build and config. The first one found
		// is used.
		if (trbM == null)
		{
			return "SEI";
		}

		// associate the tech rec with the maintenance event and set the activedate
		// set the schedfinish to the mandatory date
		MboRemote workM = wMSet.getMbo(0);
		MboRemote mM = workM.getMboSet("$PLUSALFEVENT", "PLUSALFEVENT", "workorderid = :workorderid").getMbo(0);
		if (mM != null)
		{
			// Both the event and the work order are moved to the mandatory date.
			mM.setValue("trid", trbM.getLong("trid"), m_flags);
			mM.setValue("activedate", trbM.getDate("mandatorydate"));
			workM.setValue("schedfinish", trbM.getDate("mandatorydate"), m_flags);
			workM.setValue("reportdate", trbM.getDate("mandatorydate"), m_flags);
			wMSet.save();
		}

		// exit if auto deferral is not appropriate
		if (trbM.isNull("autodeferraldays"))
		{
			// Without auto-deferral days, the position stays SEI even though a TR applies.
			return "SEI";
		}

		// generate deferral
		MboRemote wM = wMSet.getMbo(0);
		wM.setValue("description", "Empty Mandatory Deferred Position", m_flags);
		wMSet.save();
		MboSetRemote defMSet = wM.getMboSet("PLUSADEF");
		MboRemote defM = defMSet.add();
		defM.setValue("type", "MEL", m_flags);
		defM.setValue("reason", "MAINT", m_flags);
		defM.setValue("source", "ENG", m_flags);
		defM.setValue("duration", trbM.getInt("autodeferraldays"));
		defM.setValue("adjust", true, m_flags);
		defM.setValue("comments", "Technical Record", m_flags);
		((PlusADeferral)defM).changeStatus(
			"ACTIVE",
			m_checkDateTime,
			"Technical Record",
			m_flags);
		wMSet.save();

		// The final code still becomes SEI if the event is red after the deferral was activated.
		return checkDeferral(wMSet);
	}

	//////////////////////////////////////////////////////////////

	private String checkDeferral(MboSetRemote wMSet)
		throws Exception
	{
		// check alert chit
		MboRemote workM = wMSet.getMbo(0);
		MboRemote mM = workM.getMboSet("$PLUSALFEVENT", "PLUSALFEVENT", "workorderid = :workorderid").getMbo(0);
		if (mM != null &&
			mM.getString("rowcolor").equals("R"))
		{
			return "SEI";
		}
		else
		{
			return "SED";
		}

	}

	//////////////////////////////////////////////////////////////

	private void createBDIMapping(MboRemote ooRemote, String csMap, long pmUID)
		throws Exception
	{
		// determine asset id (i.e., whether to use this asset or the parent asset)
		long assetID = ooRemote.getLong("parentassetid");
		// Empty records carry no assetid, so their codes are filed under the parent asset.
		if (!ooRemote.isNull("assetid"))
		{
			assetID = ooRemote.getLong("assetid");
		}

		// write record
		createANOBDIMapping(
			assetID,
			ooRemote.getLong("catid"),
			m_pathID,
			m_buildID,
			ooRemote.getString("label"),
			ooRemote.getString("position"),
			ooRemote.getString("name"),
			ooRemote.getString("lcn"),
			ooRemote.getString("part"),
			ooRemote.getString("serial"),
			csMap, pmUID);
	}

	//////////////////////////////////////////////////////////////

	private void createANOBDIMapping(
		long parentID,
		long catID,
		long pathID,
		long buildID,
		String label,
		String position,
		String name,
		String lcn,
		String part,
		String serial,
		String csMap,
		long pmUID)
		throws Exception
	{
		// set error message
		setErrorMessage(csMap);

		// retrieve sequence and model config data for current asset
		String[] sData = (String[]) m_SeqMap.get(new Long(parentID));

		// parentID must have an m_SeqMap entry. For empty on/off records this is the parent asset,
		// since setSeq adds no entry when assetid is null.
		String sSeq = sData[1];
		long actModelID = Long.parseLong(sData[2]);
		long actConfigID = Long.parseLong(sData[3]);

		//sets a sequential sequence value for nodes where the map code references
		//the asset and the next higher position in the sequence is implied
		if (csMap.equals("SMM")
			|| csMap.equals("SMO")
			|| csMap.equals("BMD")
			|| csMap.equals("SEI")
			|| csMap.equals("SED"))
		{
			// Codes about a position rather than the asset itself get one more counter segment.
			// They therefore sort and roll up as a child of the asset whose key was looked up.
			String s = PlusARap.LZeroPad(m_iSeq++, 4);
			sSeq = sSeq + s;
		}
		// do not generate work orders on summary entries if a dis-related mapping error exists
		if (csMap.equals("SIR") || csMap.equals("BMR"))
		{
			// Once set, this makes createMissingPMs and checkPMStatus skip the current node.
			// initializeVariables clears it before the next node.
			m_bSIRBMR = true;
		}
		// if SIR is due to dependent / expendable parts, generate a sub node
		// SIR is recognized as dependent / expendable if the string 'HASDEPXDP$' is written
		// to the Narrative column of the NBDIMapping table
		if (csMap.equals("SIR"))
		{
			if (m_sErrorMessage.indexOf("HASDEPXDP$") > -1)
			{
				m_sErrorMessage = m_sErrorMessage.substring(0, m_sErrorMessage.indexOf("HASDEPXDP$")) +
					m_sErrorMessage.substring(m_sErrorMessage.indexOf("HASDEPXDP$") + "HASDEPXDP$".length());
				csMap = "XDP";
			}
		}

		// records for the passed model and config processed with mode = 'C' are not the current config
		boolean isCurrentConfig = true;
		// isCurrentConfig is part of the mappingExists key, so the same code under the other flag
		// value is written as a new row.
		if (m_cRunMode == 'C' &&
			actModelID == m_passedModelID &&
			actConfigID == m_passedConfigID)
		{
			isCurrentConfig = false;
		}

		// check mapping if any of the following records exist
		if (mappingExists(
			parentID,
			csMap,
			pmUID,
			sSeq,
			buildID,
			pathID,
			catID,
			part,
			serial,
			isCurrentConfig,
			actModelID,
			actConfigID))
		{
			m_sErrorMessage = "";
			return;
		}

		MboSetRemote mapMSet = MXServer.getMXServer().getMboSet("PLUSANBDIMAPPING", userInfo);
		mapMSet.reset();
		MboRemote mapM = mapMSet.add();
		mapM.setValue("assetid", parentID, m_flags);
		mapM.setValue("modelid", actModelID, m_flags);
		mapM.setValue("configid", actConfigID, m_flags);
		mapM.setValue("buildid", buildID, m_flags);
		mapM.setValue("pathid", pathID, m_flags);
		mapM.setValue("catid", catID, m_flags);
		mapM.setValue("pmuid", pmUID, m_flags);
		mapM.setValue("runid", getRunID(mapM), m_flags);
		mapM.setValue("item", part, m_flags);
		mapM.setValue("serial", serial, m_flags);
		mapM.setValue("label", label, m_flags);
		mapM.setValue("position", position, m_flags);
		mapM.setValue("name", name, m_flags);
		mapM.setValue("lcn", lcn, m_flags);
		mapM.setValue("seq", sSeq, m_flags);
		mapM.setValue("map", getTranslatedMapCode(csMap), m_flags);
		mapM.setValue("narrative", m_sErrorMessage, m_flags);
		mapM.setValue("activetime", m_checkDateTime, m_flags);
		mapM.setValue("currentconfig", isCurrentConfig, m_flags);
		mapM.setValue("orgid", m_orgID, m_flags);
		mapM.setValue("siteid", m_siteID, m_flags);
		mapMSet.save();

		m_sErrorMessage = "";

	}

	//////////////////////////////////////////////////////////////

	private void setErrorMessage(String csMap)
		throws RemoteException, MXException
	{
		String stMsg = "";
		if (csMap.equals("BMD"))
		{
			stMsg = getTranslatedMapMessage("BMD");
		}
		else if (csMap.equals("BMR"))
		{
			stMsg = getTranslatedMapMessage("BMR");
		}
		else if (csMap.equals("SEI"))
		{
			stMsg = getTranslatedMapMessage("SEI");
		}
		else if (csMap.equals("SED"))
		{
			stMsg = getTranslatedMapMessage("SED");
		}
		else if (csMap.equals("AOG"))
		{
			stMsg = getTranslatedMapMessage("AOG");
		}
		else if (csMap.equals("SIR"))
		{
			stMsg = getTranslatedMapMessage("SIR");
		}
		else if (csMap.equals("ISR"))
		{
			stMsg = getTranslatedMapMessage("ISR");
		}
		else if (csMap.equals("SSR"))
		{
			stMsg = getTranslatedMapMessage("SSR");
		}
		else if (csMap.equals("ENR"))
		{
			stMsg = getTranslatedMapMessage("ENR");
		}
		else if (csMap.equals("EBD"))
		{
			stMsg = getTranslatedMapMessage("EBD");
		}
		else if (csMap.equals("EBW"))
		{
			stMsg = getTranslatedMapMessage("EBW");
		}
		else if (csMap.equals("EBA"))
		{
			stMsg = getTranslatedMapMessage("EBA");
		}
		else if (csMap.equals("EMC"))
		{
			stMsg = getTranslatedMapMessage("EMC");
		}
		else if (csMap.equals("EID"))
		{
			stMsg = getTranslatedMapMessage("EID");
		}
		else if (csMap.equals("NAD"))
		{
			stMsg = getTranslatedMapMessage("NAD");
		}
		else if (csMap.equals("SMM"))
		{
			stMsg = getTranslatedMapMessage("SMM");
		}
		else if (csMap.equals("SMO"))
		{
			stMsg = getTranslatedMapMessage("SMO");
		}
		if (m_sErrorMessage != null &&
			!(m_sErrorMessage.equals("")))
		{
			if (m_sErrorMessage.startsWith("["))
			{
				// Strips the brackets that list toString output adds; for example, [Bad position]
				// becomes Bad position. The translated code message is then prefixed with a dash
				// separator.
				m_sErrorMessage = m_sErrorMessage.substring(1,m_sErrorMessage.length() - 1);
			}
			m_sErrorMessage = stMsg + " - " + m_sErrorMessage;
		}
		else
		{
			m_sErrorMessage = stMsg;
		}

	}

	//////////////////////////////////////////////////////////////

	private boolean mappingExists(
		long parentID,
		String csMap,
		long pmUID,
		String sSeq,
		long buildID,
		long pathID,
		long catID,
		String part,
		String serial,
		boolean isCurrentConfig,
		long actModelID,
		long actConfigID)
		throws Exception
	{
		boolean bExists = false;

		StringBuffer sbBuf = new StringBuffer();
		sbBuf.append("assetid = :1 and map = :2 and inactivetime is null and ");
		sbBuf.append("buildid = :3 and pathid = :4 and catid = :5 and pmuid = :8 and ");
		sbBuf.append("modelid = :10 and configid = :11 and currentconfig = :12");
		// Empty item, serial and narrative are matched with is null instead of a placeholder.
		// Because narrative is part of the key, a changed message creates a new row and the old
		// row lapses at status update. Placeholders are bound by number below, so their order in
		// the text does not matter.
		if (PlusARap.String(part).equals(""))
		{
			sbBuf.append(" and item is null");
		}
		else
		{
			sbBuf.append(" and item = :6");
		}
		if (PlusARap.String(serial).equals(""))
		{
			sbBuf.append(" and serial is null");
		}
		else
		{
			sbBuf.append(" and serial = :7");
		}
		if (m_sErrorMessage.equals(""))
		{
			sbBuf.append(" and narrative is null");
		}
		else
		{
			sbBuf.append(" and narrative = :9");
		}

		SqlFormat stmt = new SqlFormat(sbBuf.toString());
		stmt.setLong(1, parentID);
		stmt.setObject(2, "PLUSANBDIMAPPING", "MAP", getTranslatedMapCode(csMap));
		stmt.setLong(3, buildID);
		stmt.setLong(4, pathID);
		stmt.setLong(5, catID);
		stmt.setLong(8, pmUID);
		stmt.setLong(10, actModelID);
		stmt.setLong(11, actConfigID);
		stmt.setBoolean(12, isCurrentConfig);
		if (!PlusARap.String(part).equals(""))
		{
			stmt.setObject(6, "PLUSANBDIMAPPING", "ITEM", part);
		}
		if (!PlusARap.String(serial).equals(""))
		{
			stmt.setObject(7, "PLUSANBDIMAPPING", "SERIAL", serial);
		}
		if (!m_sErrorMessage.equals(""))
		{
			stmt.setObject(9, "PLUSANBDIMAPPING", "NARRATIVE", m_sErrorMessage);
		}

		// check map code
		MboSetRemote mapMSet = MXServer.getMXServer().getMboSet("PLUSANBDIMAPPING", userInfo);
		mapMSet.setWhere(stmt.format());
		mapMSet.reset();
		MboRemote mapM = mapMSet.getMbo(0);
		if (mapM != null)
		{
			// updated dependent variables
			String sLCN = "0";
			if (buildID != 0)
			{
				MboRemote bM = MXServer.getMXServer().getMboSet("PLUSACMBUILD", userInfo).getMboForUniqueId(buildID);
				if (bM != null)
				{
					sLCN = bM.getString("LCN");
				}
			}
			// Refreshing runid on a matching mapping is what keeps it alive, because
			// updateStatusForItem closes every active mapping whose runid differs from this run's.
			// Seq is rewritten because the shared counter can give the same node a different key
			// on another run.
			mapM.setValue("seq", sSeq, m_flags);
			mapM.setValue("runid", getRunID(mapM), m_flags);
			mapM.setValue("lcn", sLCN, m_flags);
			mapMSet.save();

			bExists = true;
		}

		return bExists;
	}

	//////////////////////////////////////////////////////////////

	private void expandNode(PlusASAOnOffRemote asset)
		throws Exception
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			// Children are visited in LCN, ALC order, which fixes their counter values and hence
			// their sequence keys. Each child is reloaded into its own set before recursion, and
			// the recursion overwrites this node's member fields.
			pstmt =
				m_dbConn.prepareStatement("select plusasaonoffid " +
					"from plusasaonoff " +
					"where parentassetid = "+
					asset.getLong("assetid") + " " +
					"and offtime is null " +
					"order by lcn, alc");
			rs = pstmt.executeQuery();
			while (rs.next())
			{
				MboSetRemote aMSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
				SqlFormat stmt = new SqlFormat("plusasaonoffid = :1");
				stmt.setLong(1, rs.getLong(1));
				aMSet.setWhere(stmt.format());
				aMSet.reset();
				MboRemote aM = aMSet.getMbo(0);
				if (aM != null)
				{
					((PlusASAOnOffRemote)aM).setParentIfNull(asset);
					// Depth first: a child's whole subtree is mapped before the next sibling.
					generateMap(aM);
				}
			}
		}
		finally
		{
			if (rs != null)
				rs.close();
			if (pstmt != null)
				pstmt.close();
		}
	}

	//////////////////////////////////////////////////////////////
	// status update methods
	//////////////////////////////////////////////////////////////

	private void updateStatus()
		throws Exception
	{
		// m_SeqMap is keyed by asset ID, so statuses are written in asset ID order, not tree
		// order. Each asset's status still covers its subtree through its sequence key.
		Iterator it = m_SeqMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry tMap = (Map.Entry) it.next();
			String[] sData = (String[]) tMap.getValue();
			updateStatusForItem(
				Long.parseLong(sData[0]),
				sData[1],
				Long.parseLong(sData[2]),
				Long.parseLong(sData[3]));
		}
	}

	//////////////////////////////////////////////////////////////

	private String getTranslatedMapCode(String csMap)
		throws RemoteException, MXException
	{
		// Stored map values are the trimmed message for bdi plus the code. Comparisons against
		// stored rows must therefore go through this method, not the raw code.
		return MXServer.getMXServer().getMessage("plusabdi", "bdi" + csMap, userInfo.getLangCode()).trim();
	}

	//////////////////////////////////////////////////////////////

	private String getTranslatedMapMessage(String csMap)
		throws RemoteException, MXException
	{
		return MXServer.getMXServer().getMessage("plusabdi", "bdi" + csMap + "message", userInfo.getLangCode()).trim();
	}

	//////////////////////////////////////////////////////////////

	private void updateStatusForItem(
		long assetID,
		String sSeq,
		long modelID,
		long configID)
		throws Exception
	{

		// deactivate all previous NBDIMapping records for the asset, model and config
		// that do not match the current run id
		SqlFormat sqlf = new SqlFormat("assetid = :1 and modelid = :2 and configid = :3 and RunID != :4 and InactiveTime is null");
		// Any mapping not written or matched in this run is closed here. If the run wrote or
		// matched no mapping at all, m_runID is still 0, so every active mapping for this asset,
		// model and config is closed.
		sqlf.setLong(1, assetID);
		sqlf.setLong(2, modelID);
		sqlf.setLong(3, configID);
		sqlf.setLong(4, m_runID);
		MboSetRemote mapMSet = MXServer.getMXServer().getMboSet("PLUSANBDIMAPPING", userInfo);
		mapMSet.setWhere(sqlf.format());
		mapMSet.reset();
		for(MboRemote mapM = mapMSet.moveFirst(); mapM != null; mapM = mapMSet.moveNext())
		{
			mapM.setValue("inactivetime", m_checkDateTime, m_flags);
		}
		mapMSet.save();

		// write status
		int nBLC = 0;
		int nSLC = 0;
		int nALC = 0;
		int nCMP = 0;
		// obtain error mapCount
		SqlFormat stmt = new SqlFormat("runid = :1 and seq like :2");
		stmt.setLong(1, m_runID);
		stmt.setObject(2, "PLUSANBDIMAPPING", "SEQ", sSeq + "%");
		MboSetRemote mErrorMSet = MXServer.getMXServer().getMboSet("PLUSANBDIMAPPING", userInfo);
		mErrorMSet.setWhere(stmt.format());
		mErrorMSet.reset();
		for(MboRemote mErrorM = mErrorMSet.moveFirst(); mErrorM != null; mErrorM = mErrorMSet.moveNext())
		{
			String csMap = mErrorM.getString("map");
			// check for AOG
			if (csMap.equals(getTranslatedMapCode("AOG")))
			{
				nBLC++;
				// check invalid build and item serial
			}
			else if (
				(csMap.equals(getTranslatedMapCode("SIR"))) ||
				(csMap.equals(getTranslatedMapCode("SSR"))) ||
				(csMap.equals(getTranslatedMapCode("ISR"))) ||
				(csMap.equals(getTranslatedMapCode("XDP"))) ||
				(csMap.equals(getTranslatedMapCode("SMM"))) ||
				(csMap.equals(getTranslatedMapCode("SEI"))) ||
				(csMap.equals(getTranslatedMapCode("BMR"))))
			{
				nSLC++;
				// check for overdue and dependent/expendable maintenance
			}
			else if (
				(csMap.equals(getTranslatedMapCode("ENR"))) ||
				(csMap.equals(getTranslatedMapCode("EBD"))))
			{
				nSLC++;
				// check for NAD and due soon
			}
			else if (
				(csMap.equals(getTranslatedMapCode("NAD"))) ||
				(csMap.equals(getTranslatedMapCode("EBW"))) ||
				(csMap.equals(getTranslatedMapCode("EBA"))) ||
				(csMap.equals(getTranslatedMapCode("SED"))))
			{
				nALC++;
				// look for conversion codes
			}
			else if (
				(csMap.equals(getTranslatedMapCode("EMC"))) ||
				(csMap.equals(getTranslatedMapCode("EID"))) ||
				(csMap.equals(getTranslatedMapCode("BMD"))) ||
				(csMap.equals(getTranslatedMapCode("SMO"))))
			{
				nCMP++;
			}
		}

		// determine status
		String cStatus = MXServer.getMXServer().getMessage("plusabdi", "bdiOK", userInfo.getLangCode());
		// Precedence: any AOG count wins, then any count in the second group, then the third
		// group, then conversion codes. With no counted codes the status stays the bdiOK message.
		if (nBLC > 0)
		{
			cStatus = getTranslatedMapCode("AOG");
		}
		else if (nSLC > 0)
		{
			cStatus = MXServer.getMXServer().getMessage("plusabdi", "bdiINVALID", userInfo.getLangCode());
		}
		else if (nALC > 0)
		{
			cStatus = MXServer.getMXServer().getMessage("plusabdi", "bdiALERT", userInfo.getLangCode());
		}
		else if (nCMP > 0)
		{
			cStatus = MXServer.getMXServer().getMessage("plusabdi", "bdiCONVERSIONSPENDING", userInfo.getLangCode());
		}

		// deactivate previously active status as appropriate
		String sSubQuery = "";
		boolean currentConfig = false;
		boolean isCurrentConfig = true;

		if (m_cRunMode == 'C' &&
			modelID == m_passedModelID &&
			configID == m_passedConfigID)
		{
			isCurrentConfig = false;
		}

		stmt = new SqlFormat(
			"assetid = :1 and modelid = :2 and configid = :3 and inactivetime is null");
		stmt.setLong(1, assetID);
		stmt.setLong(2, modelID);
		stmt.setLong(3, configID);
		MboSetRemote statusMSet = MXServer.getMXServer().getMboSet("PLUSAANBDISTATUS", userInfo);
		statusMSet.setWhere(stmt.format());
		statusMSet.setOrderBy("statusedtime desc");
		statusMSet.reset();
		MboRemote statusM = statusMSet.getMbo(0);
		boolean bUpdateAsset = false;
		if (statusM != null)
		{
			bUpdateAsset = true;
			sSubQuery = statusM.getString("status");
			currentConfig = statusM.getBoolean("currentconfig");
		}

		// provided the current relative status record is not the same as the status
		// determined above, invalidate the current record and create a new record
		boolean bCreateStatusRec = true;
		// A status and currentconfig flag that are both unchanged keep the existing record, and
		// only the times, revision and narrative below are refreshed. Any change closes the record
		// and writes a copy.
		if (bUpdateAsset &&
			sSubQuery.equals(cStatus))
		{
			if (!(currentConfig == isCurrentConfig))
			{
				bCreateStatusRec = true;
			}
			else
			{
				bCreateStatusRec = false;
			}
		}
		if (bCreateStatusRec)
		{
			// invalidate the status if it exists, and create a new status otherwise
			if (bUpdateAsset)
			{
				statusM.setValue("inactivetime", m_checkDateTime, m_flags);
				statusM = statusM.copy();
			}
			else
			{
				statusM = statusMSet.add();
			}
		}
		statusM.setValue("updatedtime", m_checkDateTime, m_flags);
		statusM.setValue("revision", m_iRev, m_flags);
		// The narrative links the status to this run's mappings; for example, run 42 and key 0001
		// give 42+0001.
		statusM.setValue("narrative", m_runID + "+" + sSeq);
		// write cross refs
		if (bCreateStatusRec)
		{
			statusM.setValue("assetid", assetID, m_flags);
			statusM.setValue("modelid", modelID, m_flags);
			statusM.setValue("configid", configID, m_flags);
			statusM.setValue("statusedtime", m_checkDateTime, m_flags);
			statusM.setValue("status", cStatus, m_flags);
			statusM.setValue("currentconfig", isCurrentConfig, m_flags);
			statusM.setValue("orgid", m_orgID, m_flags);
			statusM.setValue("siteid", m_siteID, m_flags);
			statusM.setValueNull("inactivetime");
		}

		// save the status
		statusMSet.save();

		// check for prior config event
		if (!(currentConfig == isCurrentConfig))
		{
			// When this config's currentconfig flag has flipped, the other config's active status
			// and mappings are rewritten with the old flag value, so the two configs swap.
			updatePriorConfig(
				assetID,
				currentConfig,
				isCurrentConfig,
				modelID,
				configID);
		}

	}

	//////////////////////////////////////////////////////////////

	private void updatePriorConfig(
		long assetID,
		boolean currentConfig,
		boolean isCurrentConfig,
		long modelID,
		long configID)
		throws Exception
	{
		// get prior config on record for the asset
		SqlFormat stmt =
			new SqlFormat(
				"assetid = :1 " +
				"and currentconfig = :2 " +
				"and (modelid != :3 or configid != :4) " +
				"and inactivetime is null");
		stmt.setLong(1, assetID);
		stmt.setBoolean(2, isCurrentConfig);
		stmt.setLong(3, modelID);
		stmt.setLong(4, configID);
		MboSetRemote statusMSet =
			MXServer.getMXServer().getMboSet(
				"PLUSAANBDISTATUS", userInfo);
		statusMSet.setWhere(stmt.format());
		statusMSet.setOrderBy("statusedtime desc");
		statusMSet.reset();
		MboRemote statusM = statusMSet.getMbo(0);
		if (statusM != null)
		{
			// invalidate and rewrite the prior configuration status as the current status
			statusM.setValue("inactivetime", m_checkDateTime, m_flags);
			MboRemote newStatusM = statusM.copy();
			newStatusM.setValue("updatedtime", m_checkDateTime, m_flags);
			newStatusM.setValue("statusedtime", m_checkDateTime, m_flags);
			newStatusM.setValue("currentconfig", currentConfig, m_flags);
			newStatusM.setValueNull("inactivetime");
			statusMSet.save();

			// invalidate and rewrite the prior configuration's mapcodes as the currennt map codes
			stmt =
				new SqlFormat(
					"assetid = :1 and " +
					"modelid = :2 and " +
					"configid = :3 and " +
					"InactiveTime is null");
			stmt.setLong(1, assetID);
			stmt.setLong(2, newStatusM.getLong("modelid"));
			stmt.setLong(3, newStatusM.getLong("configid"));
			MboSetRemote mapMSet =
				MXServer.getMXServer().getMboSet("PLUSANBDIMAPPING",
				userInfo);
			mapMSet.setWhere(stmt.format());
			mapMSet.reset();
			if (mapMSet.isEmpty())
			{
				return;
			}
			mapMSet.moveLast();
			// The count is taken before the loop, so rows that copy() adds are not visited again.
			int nCount = mapMSet.count();
			for(int x = 0; x < nCount; x++)
			{
				MboRemote mapM = mapMSet.moveTo(x);
				mapM.setValue("inactivetime", m_checkDateTime, m_flags);
				MboRemote newMapM = mapM.copy();
				newMapM.setValue("activetime", m_checkDateTime, m_flags);
				newMapM.setValue("currentconfig", currentConfig, m_flags);
				newMapM.setValueNull("inactivetime");
			}
			mapMSet.save();
		}

	}

	//////////////////////////////////////////////////////////////

	private long getRunID(MboRemote mapM)
		throws Exception
	{
		// There is one run ID per interpreter, taken from the runid autokey when the first mapping
		// is written or matched. 0 means none yet.
		if (m_runID == 0)
		{
			MboSetInfo inset =
			MXServer.getMXServer().getDataDictionary().getMboSetInfo("PLUSANBDIMAPPING");
			MboValueInfo mboValueInfo = inset.getMboValueInfo("runid");
			AutoKey asn = new AutoKey(m_dbConn, mboValueInfo, userInfo, mapM, inset);
			m_runID = Long.parseLong(asn.nextValue());
		}
		return m_runID;
	}



}
