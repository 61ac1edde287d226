/*
 * Chooses one display label for a build item from its PLUSACMLABEL rows. Each constructor replaces
 * a null label system with the localized "ata" message, runs findLabel once and keeps the result
 * for getLabel. findLabel loads the rows into a LabelsMap and returns the only row when there is
 * exactly one. Otherwise it tries a row matching both system and position, then one matching the
 * system alone. Both of these must pass the applicability judge, and the last fallback is the
 * first row in label order. With no rows at all the result is an empty string.
 */
package psdi.plusa.util;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusACMLabelUtil
{
	private UserInfo userInfo;

	/**
	 * Passes zero revision, path and config to the applicability judge, so only build and label
	 * vary in its checks.
	 */
	public PlusACMLabelUtil(UserInfo ui, long lBuildID, long lBuildItemID, String sLabelSystem, String sPosition) throws RemoteException, MXException
    {
		this.userInfo = ui;
		if (sLabelSystem == null)		// If label system not specified, assume ATA
			sLabelSystem = MXServer.getMXServer().getMessage("plusautil", "ata", userInfo.getLangCode());

		m_sLabel = findLabel(0, 0, 0, lBuildID, lBuildItemID, sLabelSystem, sPosition);
    }

    public PlusACMLabelUtil(UserInfo ui, int iRev, long lPathID, long lConfigID, long lBuildID, long lBuildItemID, String sLabelSystem, String sPosition) throws RemoteException, MXException
    {
		this.userInfo = ui;
		if (sLabelSystem == null)		// If label system not specified, assume ATA
			sLabelSystem = MXServer.getMXServer().getMessage("plusautil", "ata", userInfo.getLangCode());

		m_sLabel = findLabel(iRev, lPathID, lConfigID, lBuildID, lBuildItemID, sLabelSystem, sPosition);
    }

	/**
	 * Computed once at construction; getLabel does no further lookup.
	 */
	private String m_sLabel;

    public String getLabel()
    {
        return m_sLabel;
    }

	private String findLabel(int iRev, long lPathID, long lConfigID, long lBuildID, long lBuildItemID, String sLabelSystem, String sPosition) throws RemoteException, MXException
    {
		// A zero build item gives the labelNullBI message, and no labels are queried.
		if (lBuildItemID == 0)
		{
			return MXServer.getMXServer().getMessage("plusautil", "labelNullBI", userInfo.getLangCode());
		}

		if (sLabelSystem == null)
		{
			return MXServer.getMXServer().getMessage("plusautil", "labelNullLS", userInfo.getLangCode());
		}

		LabelsMap map = new LabelsMap(iRev, lPathID, lConfigID, lBuildID, lBuildItemID, sLabelSystem, sPosition);

		// A single row is returned as is, with no system, position or applicability check.
		if (map.size() == 1)
            return map.firstLabel();

		String sLabel = null;
        // The position pass is only tried when a position was supplied; otherwise the search goes
        // straight to the system match.
        if (sPosition != null)
			sLabel = map.labelByPosition();
        if (sLabel == null)
			sLabel = map.labelBySystem();
		// With zero rows, both searches return null and firstLabel yields "", so the label is
		// empty rather than null.
		if (sLabel == null)
			sLabel = map.firstLabel();      // Fall back to the first label found

		return sLabel;
    }

	/**
	 * Holds the label rows for one build item along with the criteria that each candidate is
	 * judged against.
	 */
	private class LabelsMap
	{
		// Interface Criteria
		private int m_rev;
		private long m_pathID;
		private long m_configID;
		private long m_buildID;

		private String m_labelSystem;
		private String m_position;

		/**
		 * Each entry is "uid~labelsystem~label~defaultforpos", kept in label order.
		 */
		private ArrayList m_map;

		private PlusACMApplicabilityJudge m_CMApplicabilityJudge;

		public LabelsMap (int rev, long pathID, long configID, long buildID, long lBuildItemID, String sLabelSystem, String sPosition) throws RemoteException, MXException
		{
			m_map = new ArrayList();

			// Interface Criteria
            m_rev = rev;
            m_pathID = pathID;
            m_configID = configID;
            m_buildID = buildID;

            m_labelSystem = sLabelSystem;
			m_position = sPosition;

            SqlFormat sf = new SqlFormat("builditemid = :1");
            sf.setLong(1, lBuildItemID);

            MboSetRemote sFound = MXServer.getMXServer().getMboSet("PLUSACMLABEL", userInfo);
            try
            {
            sFound.setWhere(sf.format());
            sFound.setOrderBy("label");		// Gives a predictable order
            sFound.reset();

            for(MboRemote mFound = sFound.moveFirst(); mFound != null; mFound = sFound.moveNext())
			{
				String sRecord = mFound.getUniqueIDValue() + "~" + mFound.getString("labelsystem") + "~" + mFound.getString("label") + "~" + mFound.getString("defaultforpos");
				m_map.add(sRecord);
			}
            }
            finally
            {
                sFound.close();
            }
        }

        public int size()
        {
			return m_map.size();
		}

        public String firstLabel()
        {
            if (size() == 0)
                return "";

            // The -1 limit keeps trailing empty fields, so "5~ATA~21-00~" still splits into four
            // parts, and index 2 is the label.
            String[] saElements = ((String)m_map.get(0)).split("~", -1);
            return saElements[2];
        }

        public String labelByPosition() throws RemoteException, MXException
        {
            return findValidLabel(true);
        }

        public String labelBySystem() throws RemoteException, MXException
        {
            return findValidLabel(false);
        }

		/**
		 * Returns the first row in label order that passes. The && means the judge is only
		 * consulted for rows whose system, and position when needed, already match.
		 */
		private String findValidLabel(boolean bNeedPosition) throws RemoteException, MXException
		{
			for (Iterator i = m_map.iterator(); i.hasNext(); )
			{
                String[] saElements = ((String)i.next()).split("~", -1);

				String sLabelUID = saElements[0];
				String sLabelSystem = saElements[1];
				String sLabel = saElements[2];
				String sPosition = saElements[3];

				if (isCandidateLabel(bNeedPosition, sLabelSystem, sPosition) && checkLabel(sLabelUID))
					return sLabel;		// This label has been dependency checked
			}

            return null;
		}

		private boolean isCandidateLabel(boolean bNeedPosition, String sLabelSystem, String sPosition)
        {
            if (sLabelSystem == null || !sLabelSystem.equals(m_labelSystem))
                return false;

            // The wanted position is compared with the row's defaultforpos field by exact string
            // equality.
            if (bNeedPosition && (sPosition == null || !sPosition.equals(m_position)))
                return false;

            return true;    // Label system is matched (and position is matched, if demanded)
        }

        private boolean checkLabel(String sLabelUID) throws RemoteException, MXException
        {
            return judgeCheckLabel(sLabelUID);
        }

        private boolean IPDependency(String sLabelUID) throws RemoteException, MXException
        {
            return PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD$PLUSACMLABEL", m_buildID + "$" + sLabelUID, "LAIPDP");
        }

        private boolean EIDependency(String sLabelUID) throws RemoteException, MXException
        {
            return PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD$PLUSACMLABEL", m_buildID + "$" + sLabelUID, "LAEIDP");
        }

		private boolean judgeCheckLabel(String sLabelUID) throws RemoteException, MXException
		{
            createApplicabilityJudge();

			// The unique ID was stored as text in the record, so it is parsed back here for the
			// judge.
			long lLabelID = Long.parseLong(sLabelUID);
            int iResult = m_CMApplicabilityJudge.CheckLabel(m_rev, m_pathID, m_configID, m_buildID, lLabelID);

            // Any non-negative judge result counts as applicable.
            return iResult >= 0;
		}

		/**
		 * The judge is created on first use and reused for later rows of this map, but its
		 * directives are set again on every call.
		 */
		private void createApplicabilityJudge()
        {
            if (m_CMApplicabilityJudge == null)
                m_CMApplicabilityJudge = new PlusACMApplicabilityJudge(userInfo);

            m_CMApplicabilityJudge.SetApplicabilityDirectives(true, true, false, false);
        }
	}

}
