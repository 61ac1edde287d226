package psdi.plusa.util;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusa.app.plusasa.PlusASAServiceRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Collects part dependency requirements found while walking a build hierarchy, then checks them
 * together. Instances keep state between CheckPart and PerformPendingPartChecks.
 */
public class PlusACMDependentPart
{
	private UserInfo userInfo;

	public PlusACMDependentPart(UserInfo ui)
	{
		this.userInfo = ui;
	}

	/**
	 * Check for part dependencies affecting this build item
	 */
	public void CheckPart(int iRev, long lRunID, long lBuildID, long lCatID, boolean bTechData, long lHigherItemID) throws RemoteException, MXException
	{
        // Find any entries where this part requires another
		MboSetRemote sApples = MXServer.getMXServer().getMboSet("PLUSACMAPPLE", userInfo);
        SqlFormat sf = new SqlFormat("appletype = :1 and revision <= :2 and primary = :3 and ry1 = :4 and ry2 = :5");
        sf.setObject(1, "PLUSACMAPPLE", "appletype", "H2");				// Part dependencies
        sf.setInt(2, iRev);
        sf.setBoolean(3, bTechData);
        sf.setLong(4, lBuildID);
        sf.setLong(5, lCatID);

        sApples.setWhere(sf.format());
        sApples.setOrderBy("revision desc");
        sApples.reset();

		HashSet hsTested = new HashSet();
        for(MboRemote mApple = sApples.moveFirst(); mApple != null; mApple = sApples.moveNext())
        {
			if (mApple.getBoolean("rulepositive"))
			{
				long lRXBuildID = mApple.getLong("rx1");
				long lRXCatID = mApple.getLong("rx2");
				// Rows come newest revision first, so the first row for each RX build and catalog
				// pair wins. For build 42 and catalog 9 the key is "42$9".
				if (hsTested.add(lRXBuildID + "$" + lRXCatID))		// Avoid retesting sequential revisions
					AddDependentPart(mApple.getLong("plusacmappleid"), iRev, lRunID, lRXBuildID, lRXCatID, lBuildID, lCatID, lHigherItemID);
			}
		}
		sApples.close();
	}

	private void AddDependentPart(long lAppleID, int iRev, long lRunID, long lRXBuildID, long lRXCatID, long lRYBuildID, long lRYCatID, long lHigherItemID) throws RemoteException, MXException
	{
		// This method accumulates information as part of the hierarchy in which
		// it was found.  Once the entire hierarchy has been checked,
		// PerformPendingPartChecks will be used to complete the check.

		// At the top level is a mapping of the run ID and RY build ID
		// whose value is a map with the run ID and RX build ID
		// whose value is a vector of mapped dependent parts.

		if (m_mapPathBuildIDs == null)
			m_mapPathBuildIDs = new HashMap();

		// Keys join the run and build IDs, so run 7 and build 42 give "7:42".
		String sRun_RYBuildID = lRunID + ":" + lRYBuildID;
		String sRun_RXBuildID = lRunID + ":" + lRXBuildID;

		if (!m_mapPathBuildIDs.containsKey(sRun_RYBuildID))
			m_mapPathBuildIDs.put(sRun_RYBuildID, new HashMap());

		HashMap m_mapPartIDs = (HashMap)m_mapPathBuildIDs.get(sRun_RYBuildID);
		if (!m_mapPartIDs.containsKey(sRun_RXBuildID))
			m_mapPartIDs.put(sRun_RXBuildID, new Vector());

		Vector v = (Vector)m_mapPartIDs.get(sRun_RXBuildID);
		// The run ID is passed in the path ID position, so later mapping lookups match pathid
		// against the run ID.
		v.addElement(new DependentPart(lAppleID, iRev, lRunID, lRXBuildID, lRXCatID, lRYBuildID, lRYCatID, lHigherItemID));
	}

	private HashMap m_mapPathBuildIDs;

	private class DependentPart
    {
        // Criteria
        private int m_iRev;
        private long m_sPathID;
        private long m_sRXBuildID;
        private long m_sRXCatID;

        // Results
        private long m_sRYBuildID;
        private long m_sRYCatID;
        private long m_sHigherItemID;

        private String m_sNonComplianceMessage;			// Non-null if a non-compliance has been found

        // Serial ranges
        private Vector m_vSerialRangesPos;
        /**
         * Both vectors stay null unless the rule has the "SE" flag set, and then PendingPartCheck
         * skips the serial checks.
         */
        private Vector m_vSerialRangesNeg;

        public DependentPart(long lAppleID, int iRev, long lPathID, long lRXBuildID, long lRXCatID, long lRYBuildID, long lRYCatID, long lHigherItemID) throws RemoteException, MXException
        {
			m_iRev = iRev;
            // Holds the run ID from CheckPart; it is compared with the pathid column of
            // PLUSANBDIMAPPING.
            m_sPathID = lPathID;
            m_sRXBuildID = lRXBuildID;
            m_sRXCatID = lRXCatID;

			m_sRYBuildID = lRYBuildID;
			m_sRYCatID = lRYCatID;
			m_sHigherItemID = lHigherItemID;

			if (PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMAPPLE", Long.toString(lAppleID), "SE"))		// Serial ranges effective?
				DependentPartSerialRanges();
        }

		private void DependentPartSerialRanges() throws RemoteException, MXException
        {
			// Find any entries where this part requires another part and at least one serial range
			MboSetRemote sApples = MXServer.getMXServer().getMboSet("PLUSACMAPPLE", userInfo);
			SqlFormat sf = new SqlFormat("appletype = :1 and revision <= :2 and rx1 = :3 and rx2 = :4 and ry1 = :5 and ry2 = :6");
			sf.setObject(1, "PLUSACMAPPLE", "appletype", "H3");				// Serial ranges
			sf.setInt(2, m_iRev);
			sf.setLong(3, m_sRXBuildID);
			sf.setLong(4, m_sRXCatID);
			sf.setLong(5, m_sRYBuildID);
			sf.setLong(6, m_sRYCatID);

			sApples.setWhere(sf.format());
			sApples.setOrderBy("revision desc");
			sApples.reset();

			m_vSerialRangesPos = new Vector();
            m_vSerialRangesNeg = new Vector();

			HashSet hsTested = new HashSet();
            for(MboRemote mApple = sApples.moveFirst(); mApple != null; mApple = sApples.moveNext())
            {
				// Serial ranges can appear in both positive and negative versions.  For example,
				// the positive version might say "must use 123n" and the negative version might
				// say "must not use 123m" to form the requirement that they must order 123n.
				// Therefore, we need to consider all serial ranges in this part dependency, but
				// always observing the most recent version of the serial range (hence the test for
				// whether or not we've already seen this rule).

                Long lSerialRangeID = new Long(mApple.getLong("rx3"));
                // A serial range ID keeps the polarity of its newest row; older rows for the same
                // ID are ignored.
                if (hsTested.add(lSerialRangeID))
                    if (mApple.getBoolean("rulepositive"))
                        m_vSerialRangesPos.addElement(lSerialRangeID);
                    else
                        m_vSerialRangesNeg.addElement(lSerialRangeID);
            }
            sApples.close();
        }

        private boolean PendingPartCheck(long lRunID) throws RemoteException, MXException
        {
			// Did the item used in the dependent position meet the requirements?
			MboSetRemote sMappings = MXServer.getMXServer().getMboSet("PLUSANBDIMAPPING", userInfo);
			SqlFormat sf = new SqlFormat("runid = :1 and buildid = :2 and pathid = :3");
			sf.setLong(1, lRunID);
			sf.setLong(2, m_sRXBuildID);
			sf.setLong(3, m_sPathID);

			sMappings.setWhere(sf.format());
			sMappings.reset();

            // From the appropriate source, determine the part number used in the dependent position
			// and its serial number, if applicable.

			long lCatID;
            String sSerialString;

			MboRemote mMapping = sMappings.getMbo(0);
			if (mMapping != null)
			{
				lCatID = mMapping.getLong("catid");
				sSerialString = mMapping.getString("serial");
			}
            else
            {
                // No mapping is present, so build position has not been identified, but we still have
				// to check if it meets the requirements of a "Higher Item".  To do this, we can identify
				// any asset in the appropriate config that has the same LC number.

                long lAssetID = getAssetForBuild();
				MboRemote mAsset = MXServer.getMXServer().getMboSet("ASSET", userInfo).getMboForUniqueId(lAssetID);
				if (mAsset == null)
					return false;			// Catalog reference is missing

                lCatID = mAsset.getLong("plusacatid");
                sSerialString = mAsset.getString("serialnum");
            }

            // This returns false without setting a message, so PendingPartChecks has nothing to
            // report for this part.
            if (lCatID == 0)
                return false;			// Catalog reference is missing

			// A different catalog item in the RX position fails whatever the serial ranges say.
			if (m_sRXCatID != lCatID)
			{
				MXApplicationException mxaeMessage = new MXApplicationException("plusabdi", "bdiPartHasDepPos1", new Object [] { GetPart(m_sRYCatID), GetPart(m_sRXCatID), GetPosition(m_sRXBuildID) });
                m_sNonComplianceMessage = MXServer.getMXServer().getMessage(mxaeMessage, MXServer.getMXServer().getBaseLang());
                return false;
			}

			// Null means serial ranges are not in effect for this rule, so a catalog match is
			// enough.
			if (m_vSerialRangesPos == null)
				return true;

            // Is the serial number in the positive range?

            boolean bInPos = false;
            for(Iterator i = m_vSerialRangesPos.iterator(); i.hasNext(); )
            {
                long lSerialRangeID = ((Long)i.next()).longValue();

                MboRemote mSR = MXServer.getMXServer().getMboSet("PLUSACACATSR", userInfo).getMboForUniqueId(lSerialRangeID);
                if (mSR == null)
                    continue;

                PlusACMSRExp srExp = new PlusACMSRExp();
                srExp.setExp(mSR.getString("srexpression"));

                if (srExp.inRange(sSerialString))
                {
                    bInPos = true;
                    break;
                }
            }

            // Is the serial number in any of the negative ranges?

            boolean bInNeg = false;
            for(Iterator i = m_vSerialRangesNeg.iterator(); i.hasNext(); )
            {
                long lSerialRangeID = ((Long)i.next()).longValue();

                MboRemote mSR = MXServer.getMXServer().getMboSet("PLUSACACATSR", userInfo).getMboForUniqueId(lSerialRangeID);
                if (mSR == null)
                    continue;

                PlusACMSRExp srExp = new PlusACMSRExp();
                srExp.setExp(mSR.getString("srexpression"));

                if (srExp.inRange(sSerialString))
                {
                    bInNeg = true;
                    break;
                }
            }

            // Passes only when a positive range holds the serial and no negative range does. With
            // no positive ranges bInPos stays false and the check fails.
            if (bInPos && !bInNeg)
				return true;

			MXApplicationException mxaeMessage = new MXApplicationException("plusabdi", "bdiPartHasDepPos2", new Object [] { GetPart(m_sRYCatID), GetPart(m_sRXCatID), GetPosition(m_sRXBuildID), GetPart(m_sRXCatID), sSerialString });
            m_sNonComplianceMessage = MXServer.getMXServer().getMessage(mxaeMessage, MXServer.getMXServer().getBaseLang());
            return false;
        }

		private String CreateXDP(long lRunID) throws RemoteException, MXException
        {
			// Run ID 0 means a pass/fail check only, so no mapping rows are written.
			if (lRunID == 0)		// No output required?
				return m_sNonComplianceMessage;

            MboSetRemote sMappings = MXServer.getMXServer().getMboSet("PLUSANBDIMAPPING", userInfo);
            SqlFormat sf = new SqlFormat("runid = :1 and buildid = :2 and pathid = :3");
            sf.setLong(1, lRunID);
            sf.setLong(2, m_sRYBuildID);
            sf.setLong(3, m_sPathID);

            sMappings.setWhere(sf.format());
            sMappings.reset();

            MboRemote mMapping = sMappings.getMbo(0);
            if (mMapping != null)
            {
                long lAssetID = mMapping.getLong("assetid");
                String sSeq = mMapping.getString("seq");

                if (!XDPExists(lRunID, mMapping.getLong("bdicheckid"), lAssetID, sSeq))
                {
					// A new XDP row is added only when no active XDP from another run was moved to
					// this run.
					mMapping = mMapping.copy(sMappings);		// Copy the previous mapping then update the map and narrative

					MXApplicationException mxaeMessage = new MXApplicationException("plusabdi", "bdiXDP");
                    mMapping.setValue("map", MXServer.getMXServer().getMessage(mxaeMessage, MXServer.getMXServer().getBaseLang()), 2L);
                    mMapping.setValue("narrative", m_sNonComplianceMessage, 2L);
                    sMappings.save();
                }

				MXApplicationException mxaeMessage = new MXApplicationException("plusabdi", "bdiOK");
                String sNonCompMapDesc = MXServer.getMXServer().getMessage(mxaeMessage, MXServer.getMXServer().getBaseLang());

                // Removes this asset's OK rows for the run, so it does not show an OK map next to
                // the XDP.
                sf = new SqlFormat("assetid = :1 and runid = :2 and map = :3");
                sf.setLong(1, lAssetID);
                sf.setLong(2, lRunID);
                sf.setObject(3, "PLUSANBDIMAPPING", "MAP", sNonCompMapDesc);

                sMappings.setWhere(sf.format());
                sMappings.reset();
                sMappings.deleteAll();
                sMappings.save();
            }

            return m_sNonComplianceMessage;
        }

		/**
		 * Looks for an active XDP for the same asset and check from another run. If one exists it
		 * is moved to this run with the new sequence and narrative, and the method returns true.
		 */
		private boolean XDPExists(long lRunID, long lBDICheckID, long lAssetID, String sSeq) throws RemoteException, MXException
        {
			// Has this exact XDP been seen, but superseded by a later check?
			MXApplicationException mxaeMessage = new MXApplicationException("plusabdi", "bdiXDP");
            String sXDPMap = MXServer.getMXServer().getMessage(mxaeMessage, MXServer.getMXServer().getBaseLang());

            SqlFormat sf = new SqlFormat("assetid = :1 and bdicheckid = :2 and runid != :3 and map = :4 and inactivetime is null");
            sf.setLong(1, lAssetID);
            sf.setLong(2, lBDICheckID);
            sf.setLong(3, lRunID);
            sf.setObject(4, "PLUSANBDIMAPPING", "MAP", sXDPMap);

            MboSetRemote sXDPs = MXServer.getMXServer().getMboSet("PLUSANBDIMAPPING", userInfo);
            sXDPs.setWhere(sf.format());
            sXDPs.reset();

			MboRemote mXDP = sXDPs.getMbo(0);
            if (mXDP != null)
            {
                mXDP.setValue("RunID", lRunID, 2L);
                mXDP.setValue("Seq", sSeq, 2L);
                mXDP.setValue("narrative", m_sNonComplianceMessage, 2L);
                sXDPs.save();

                return true;
            }

            return false;
        }

        /**
         * Returns 0 when the RX build is missing, or when no asset under the higher item has its
         * LCN and ALC and no off time.
         */
        private long getAssetForBuild() throws RemoteException, MXException
        {
			// Find a snapshot of the ATA structure
			PlusASAServiceRemote pasaService = (PlusASAServiceRemote)MXServer.getMXServer().lookup("PLUSASA");
			String sATADesc = pasaService.getChildren(m_sHigherItemID, MXServer.getMXServer().getDate(), userInfo);

            long lAssetID = 0;

            // Find the desired LCN/ALC
            MboRemote mPathBuild = MXServer.getMXServer().getMboSet("PLUSACMBUILD", userInfo).getMboForUniqueId(m_sRXBuildID);
            if (mPathBuild != null)
            {
                // Find any asset that has this LCN/ALC (we need a representative item which we can use to identify the CM catalog reference)
                SqlFormat sf = new SqlFormat("assetid in (" + sATADesc + ") and offtime is null and lcn = :1 and alc = :2");
                sf.setObject(1, "PLUSASAONOFF", "LCN", mPathBuild.getString("lcn"));
                sf.setObject(2, "PLUSASAONOFF", "ALC", mPathBuild.getString("alc"));

                MboSetRemote sAssets = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
                sAssets.setWhere(sf.format());
                sAssets.reset();

                MboRemote mAsset = sAssets.getMbo(0);
                if (mAsset != null)
                    lAssetID = mAsset.getLong("assetid");
            }

            return lAssetID;
        }
	}

	/**
	 * Any failure, including no matching row, gives null, which is then used as a message
	 * argument.
	 */
	private String GetPart(long lCatID)
    {
		try
        {
            MboSetRemote sCat = MXServer.getMXServer().getMboSet("PLUSACACAT", userInfo);
            SqlFormat sf = new SqlFormat("plusacacatid = :1");
            sf.setLong(1, lCatID);
            sCat.setWhere(sf.format());
            sCat.reset();

            return sCat.getMbo(0).getString("part");
        }
        catch(Exception x)
        {
            return null;
        }
    }

    /**
     * Any failure gives null, which is then used as a message argument.
     */
    private String GetPosition(long lBuildID)
    {
        try
        {
            return TryGetPosition(lBuildID);
        }
        catch(Exception x)
        {
            return null;
        }
    }

    /**
     * Builds "label, position (item name)". Label L1, position 2 and item N give "L1, 2 (N)", and
     * ", position" is dropped when the position is empty. Returns null if the build row is
     * missing.
     */
    private String TryGetPosition(long lBuildID) throws RemoteException, MXException
    {
        MboSetRemote sBuild = MXServer.getMXServer().getMboSet("PLUSACMBUILD", userInfo);
        SqlFormat sf = new SqlFormat("plusacmbuildid = :1");
        sf.setLong(1, lBuildID);
        sBuild.setWhere(sf.format());
        sBuild.reset();

        String sBuildDesc = null;
        MboRemote mBuild = sBuild.getMbo(0);
        if (mBuild != null)
        {
            sBuildDesc = mBuild.getString("plusacmbuilditem.plusacmlabel.label");

            String sPosition = mBuild.getString("position");
            String sItemName = mBuild.getString("plusacmbuilditem.name");

            if (!sPosition.equals(""))
                sBuildDesc += ", " + sPosition;

            sBuildDesc += " (" + sItemName + ")";
        }

        return sBuildDesc;
    }

    /**
	 * Perform any pending part requirement checks in the current hierarchy
	 */
	public String PerformPendingPartChecks(long lRunID) throws RemoteException, MXException
	{
		// The run ID is 0 if this method is only being used to check that all requirements
		// have been met.  We don't need to generate any notifications in this case, just a
		// pass or fail.

		if (m_mapPathBuildIDs == null)
			return null;

		// Returns null when nothing is pending or every set passes, otherwise the non-compliance
		// message of the first set that fails. HashMap order is unspecified, so which failing set
		// counts as first is arbitrary.
		for(Iterator i = m_mapPathBuildIDs.entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry mePathBuildIDs = (Map.Entry)i.next();

			HashMap mapPartIDs = (HashMap)mePathBuildIDs.getValue();
			Iterator j = mapPartIDs.entrySet().iterator();
			while (j.hasNext())
			{
				// Every set of dependent parts found is checked
				Map.Entry mePartIDs = (Map.Entry)j.next();

				Vector vParts = (Vector)mePartIDs.getValue();
				String sNonCompliance = PendingPartChecks(vParts, lRunID);
				if (sNonCompliance != null)
					return sNonCompliance;
			}
		}

        return null;
	}

	/**
	 * The collected parts are alternatives: one passing part satisfies the whole set and stops
	 * checking the rest.
	 */
	private String PendingPartChecks(Vector vParts, long lRunID) throws RemoteException, MXException
	{
		// Have any of the accumulated requirements not been met?

		for(Iterator i = vParts.iterator(); i.hasNext(); )
		{
			DependentPart dp = (DependentPart)i.next();
			if (dp.PendingPartCheck(lRunID))
				return null;
		}

		// One of the partial checks failed

		for(Iterator i = vParts.iterator(); i.hasNext(); )
        {
			// Only parts checked so far can carry a message. The first one found is reported and,
			// for a nonzero run, written as an XDP.
			DependentPart dp = (DependentPart)i.next();
			if (dp.m_sNonComplianceMessage != null)
            {
				return dp.CreateXDP(lRunID);
            }
		}

		return null;
	}

}
