package psdi.plusa.util;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusACMApplicabilityJudge
{
   // User context for all MBO set access
   private UserInfo userInfo;

   // Constructor
   public PlusACMApplicabilityJudge(UserInfo userInfo)
   {
      // A judge built this way has no parent, so Primary() is true: its rule reads select rules
      // with primary set, and it owns the dependent part checker that CMDependentPart() creates.
      this.userInfo = userInfo;
   }

   // Constructor for a sub-judge with a parent
   public PlusACMApplicabilityJudge(UserInfo userInfo, PlusACMApplicabilityJudge parentJudge)
   {
      this.userInfo = userInfo;

      // Sub-judges are built by SecondaryRule; with a parent set, Primary() is false, so this
      // judge's rule reads select non-primary rules and CMDependentPart() defers up the parent
      // chain.
      m_ParentJudge = parentJudge;
   }

   /**
    * One-shot guard: set by SetApplicabilityDirectives and cleared by each public Check method, so
    * every check call needs its own preceding SetApplicabilityDirectives call or it returns -99.
    */
   private boolean m_bApplicabilityDirectivesSet = false;
   /**
    * The four switches gate the install path, configuration, serial effectivity and dependent part
    * steps; unlike the guard they persist until the next SetApplicabilityDirectives call.
    */
   private boolean m_bInstallPathDir;
   private boolean m_bConfigurationDir;
   private boolean m_bSerialEffectivityDir;
   private boolean m_bDependentPartDir;

   /**
    * Must precede each public Check call; SecondaryRule also uses it to copy this judge's switches
    * onto a child judge.
    */
   public void SetApplicabilityDirectives(boolean bInstallPathDir, boolean bConfigurationDir, boolean bSerialEffectivityDir, boolean bDependentPartDir)
   {
      m_bApplicabilityDirectivesSet = true;

      m_bInstallPathDir = bInstallPathDir;
      m_bConfigurationDir = bConfigurationDir;
      m_bSerialEffectivityDir = bSerialEffectivityDir;
      m_bDependentPartDir = bDependentPartDir;
   }

   /**
    * Null for a primary judge; only the two-argument constructor sets it.
    */
   private PlusACMApplicabilityJudge m_ParentJudge;

   // Access method for the parent judge
   public PlusACMApplicabilityJudge Parent()
   {
      return m_ParentJudge;
   }

   /**
    * A judge is primary exactly when it has no parent; this decides which rules ReadRule selects
    * and which judge holds the dependent part checker.
    */
   private boolean Primary()
   {
      return Parent() == null;
   }

   // Remember last-used values
   private int m_iRev;
   /**
    * These fields keep the arguments of the last public Check call and are read only by
    * SecondaryRule. Each Check method overwrites just its own subset, so a field the current kind
    * of check does not write keeps an earlier call's value; for example CheckPosition leaves
    * m_ryCatID as the last CheckPart or CheckEvent set it, and a secondary H1 rule evaluated
    * during that position check uses that value.
    */
   private long m_rxPathID = 0;
   private long m_rxConfigID = 0;
   private long m_rxCatID = 0;
   private String m_sRXSerial;
   private long m_ryBuildID = 0;
   private long m_ryCatID = 0;
   private long m_ryMasterPMID = 0;
   private long m_ryMeterID = 0;
   private long m_ryFormulaID = 0;
   private long m_ryLabelID = 0;
   /**
    * Unique id of the rule matched by the latest ReadRule, which resets it to 0 first, or of the
    * rule CreateRule just saved. UpdateRule and the GetFlag and SetFlag methods read it straight
    * after a Check call, so that call order must be kept.
    */
   private long m_sAppleID = 0;

   /**
    * Returns 0 when every enabled position check passes, -1 to -3 from CheckPO when one fails, or
    * -99 when directives were not set.
    */
   public int CheckPosition(int rev, long rxPathID, long rxConfigID, long rxCatID, String rxSerial, long ryBuildID)
      throws RemoteException, MXException
   {
      // Returns before any stored value is touched, so a refused call leaves the previous call's
      // context in place for SecondaryRule.
      if (!m_bApplicabilityDirectivesSet)
         return -99;

      // Cleared before the checks run, so even a check that throws has consumed the directives.
      m_bApplicabilityDirectivesSet = false;

      // Stored before checking so that SecondaryRule, reached through secondary clauses inside
      // ReadRule, can rebuild the same check on a child judge.
      m_iRev = rev;
      m_rxPathID = rxPathID;
      m_rxConfigID = rxConfigID;
      m_rxCatID = rxCatID;
      m_sRXSerial = rxSerial;
      m_ryBuildID = ryBuildID;

      return CheckPO(rev, rxPathID, rxConfigID, rxCatID, rxSerial, ryBuildID);
   }

   // This version is where we are checking not just Position but also the part.
   public int CheckPart(int rev, long rxPathID, long rxConfigID, long rxCatID, String rxSerial, long ryBuildID, long ryCatID)
      throws RemoteException, MXException
   {
      if (!m_bApplicabilityDirectivesSet)
         return -99;

      m_bApplicabilityDirectivesSet = false;

      m_iRev = rev;
      m_rxPathID = rxPathID;
      m_rxConfigID = rxConfigID;
      m_rxCatID = rxCatID;
      m_sRXSerial = rxSerial;
      m_ryBuildID = ryBuildID;
      m_ryCatID = ryCatID;

      // Besides 0 and the negative codes this can return 1, which Message describes as dependent
      // Part checks still pending; PerformPendingPartChecks runs those.
      return CheckPA(rev, rxPathID, rxConfigID, rxCatID, rxSerial, ryBuildID, ryCatID);
   }

   // This call is used after a Part check returns a '1' indicating that
   // its Dependent Part checks are still pending
   public String PerformPendingPartChecks(long ryMasterPMID)
      throws RemoteException, MXException
   {
      // Forwards to the dependent part checker fed by CheckPA's dependent part step; from a
      // sub-judge this reaches the primary judge's checker.
      if (CMDependentPart() == null)
         return null;

      return CMDependentPart().PerformPendingPartChecks(ryMasterPMID);
   }

   /**
    * This overload always includes the position and part checks, as the next one does when
    * bCheckPart is true.
    */
   public int CheckEvent(int rev, long rxPathID, long rxConfigID, long rxCatID, String rxSerial, long ryBuildID, long ryCatID, long ryMasterPMID)
      throws RemoteException, MXException
   {
      if (!m_bApplicabilityDirectivesSet)
         return -99;

      m_bApplicabilityDirectivesSet = false;

      m_iRev = rev;
      m_rxPathID = rxPathID;
      m_rxConfigID = rxConfigID;
      m_rxCatID = rxCatID;
      m_sRXSerial = rxSerial;
      m_ryBuildID = ryBuildID;
      m_ryCatID = ryCatID;
      m_ryMasterPMID = ryMasterPMID;

      return CheckEV(rev, rxPathID, rxConfigID, rxCatID, rxSerial, ryBuildID, ryCatID, ryMasterPMID, true);
   }

   /**
    * With bCheckPart false, CheckPA is skipped entirely, so only the event-level checks run and
    * neither position nor part rules are read.
    */
   public int CheckEvent(int rev, long rxPathID, long rxConfigID, long rxCatID, String rxSerial, long ryBuildID, long ryCatID, long ryMasterPMID, boolean bCheckPart)
      throws RemoteException, MXException
   {
      if (!m_bApplicabilityDirectivesSet)
         return -99;

      m_bApplicabilityDirectivesSet = false;

      m_iRev = rev;
      m_rxPathID = rxPathID;
      m_rxConfigID = rxConfigID;
      m_rxCatID = rxCatID;
      m_sRXSerial = rxSerial;
      m_ryBuildID = ryBuildID;
      m_ryCatID = ryCatID;
      m_ryMasterPMID = ryMasterPMID;

      return CheckEV(rev, rxPathID, rxConfigID, rxCatID, rxSerial, ryBuildID, ryCatID, ryMasterPMID, bCheckPart);
   }

   /**
    * Formula checks do not run the position checks and use codes -21 to -23; m_ryCatID and
    * m_ryMasterPMID keep whatever earlier calls stored.
    */
   public int CheckFormula(int rev, long rxPathID, long rxConfigID, long rxCatID, String rxSerial, long ryBuildID, long ryMeterID, long ryFormulaID)
      throws RemoteException, MXException
   {
      if (!m_bApplicabilityDirectivesSet)
         return -99;

      m_bApplicabilityDirectivesSet = false;

      m_iRev = rev;
      m_rxPathID = rxPathID;
      m_rxConfigID = rxConfigID;
      m_rxCatID = rxCatID;
      m_sRXSerial = rxSerial;
      m_ryBuildID = ryBuildID;
      m_ryMeterID = ryMeterID;
      m_ryFormulaID = ryFormulaID;

      return CheckFM(rev, rxPathID, rxConfigID, rxCatID, rxSerial, ryBuildID, ryMeterID, ryFormulaID);
   }

   /**
    * Stores no catalogue, serial or part, so m_rxCatID, m_sRXSerial and m_ryCatID keep earlier
    * values for any secondary rules evaluated here.
    */
   public int CheckLabel(int rev, long rxPathID, long rxConfigID, long ryBuildID, long ryLabelID)
      throws RemoteException, MXException
   {
      if (!m_bApplicabilityDirectivesSet)
         return -99;

      m_bApplicabilityDirectivesSet = false;

      m_iRev = rev;
      m_rxPathID = rxPathID;
      m_rxConfigID = rxConfigID;
      m_ryBuildID = ryBuildID;
      m_ryLabelID = ryLabelID;

      return CheckLA(rev, rxPathID, rxConfigID, ryBuildID, ryLabelID);
   }

   /**
    * Each step runs only when its directive is on and the build carries the matching flag (POIPDP,
    * POEIDP, POEISE, keyed by the build id as a string). Steps run in the order path,
    * configuration, serial, and the first failure returns its code. Example: with the install path
    * directive on and POIPDP set, a failing X1 rule returns -1 without XF ever being read.
    */
   private int CheckPO(int rev, long rxPathID, long rxConfigID, long rxCatID, String rxSerial, long ryBuildID)
      throws RemoteException, MXException
   {
      if (m_bInstallPathDir && PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD", Long.toString(ryBuildID), "POIPDP"))
         if (!CheckX1(rev, rxPathID, ryBuildID))
            return -1;

      // The configuration id goes into XF's rx slot, whose parameter is named rxPathID.
      if (m_bConfigurationDir && PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD", Long.toString(ryBuildID), "POEIDP"))
         if (!CheckXF(rev, rxConfigID, ryBuildID))
            return -2;

      // The serial range rule for positions is XE, keyed by each range row and ry1 set to the
      // build id.
      if (m_bSerialEffectivityDir && PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD", Long.toString(ryBuildID), "POEISE"))
         if (!CheckSE("XE", rev, ryBuildID, rxCatID, rxSerial, ryBuildID, 0, 0, 0, 0))
            return -3;

      return 0;
   }

   /**
    * Runs the position checks first, then the part checks for the build and catalogue: H1 for the
    * path, HO for the configuration, HN for serial ranges, then the dependent part step, returning
    * -4, -5 or -6 on the first failure.
    */
   private int CheckPA(int rev, long rxPathID, long rxConfigID, long rxCatID, String rxSerial, long ryBuildID, long ryCatID)
      throws RemoteException, MXException
   {
      // Inherit any restrictions on the position
      int iTemp = CheckPO(rev, rxPathID, rxConfigID, rxCatID, rxSerial, ryBuildID);

      // A negative position result ends the part check with that same code; 0 lets the part checks
      // continue.
      if (iTemp < 0)
         return iTemp;

      // Part flags are keyed by the build and catalogue ids joined by "$" on the composite object
      // name, so build 20 and catalogue 30 give key "20$30".
      if (m_bInstallPathDir && PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD$PLUSACACAT", ryBuildID + "$" + ryCatID, "PAIPDP"))
      {
         // An ABS flag on the matched H1 rule returns 0 early, skipping the configuration, serial
         // and dependent part steps below; GetFlagH1 repeats the H1 search to locate that rule.
         if (!CheckH1(rev, rxPathID, ryBuildID, ryCatID))
            return -4;

         // If H1 yields ABS then the Qualifier does not apply
         if (GetFlagH1(rev, rxPathID, ryBuildID, ryCatID, "ABS"))
            return 0;
      }

      if (m_bConfigurationDir && PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD$PLUSACACAT", ryBuildID + "$" + ryCatID, "PAEIDP"))
         if (!CheckHO(rev, rxConfigID, ryBuildID, ryCatID))
            return -5;

      if (m_bSerialEffectivityDir && PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD$PLUSACACAT", ryBuildID + "$" + ryCatID, "PAEISE"))
         if (!CheckSE("HN", rev, ryBuildID, rxCatID, rxSerial, ryBuildID, ryCatID, 0, 0, 0))
            return -6;

      // Either PAHPDP or PAXPDP on the build and catalogue enables the dependent part step.
      if (m_bDependentPartDir &&
          (PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD$PLUSACACAT", ryBuildID + "$" + ryCatID, "PAHPDP") ||
           PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD$PLUSACACAT", ryBuildID + "$" + ryCatID, "PAXPDP")))
      {
         // The asset is found by the position's catalogue and serial; the first matching row's
         // assetid is used, or 0 when none matches.
         MboSetRemote msrASSET = MXServer.getMXServer().getMboSet("ASSET", userInfo);
         SqlFormat sqf = new SqlFormat("plusacatid = :1 and serialnum = :2");
         sqf.setLong(1, rxCatID);
         // setObject binds the serial according to the ASSET.SERIALNUM attribute rather than as a
         // bare literal.
         sqf.setObject(2, "ASSET", "SERIALNUM", rxSerial);
         msrASSET.setWhere(sqf.format());
         msrASSET.reset();
         long lASSETID = 0;
         MboRemote mboR = msrASSET.getMbo(0);
         if (mboR != null)
            lASSETID = mboR.getLong("assetid");

         // Hands the position path, build, catalogue and asset id to the shared checker.
         CheckDependentParts(rev, rxPathID, ryBuildID, ryCatID, lASSETID);
      }

      // A result of 1 stands for pending dependent part checks in Message; CMDependentPart()
      // creates the checker on first access rather than returning null.
      return CMDependentPart() == null ? 0 : 1;
   }

   /**
    * Adds the event checks C1 (path), C2 (configuration) and C3 (serial ranges) for the build,
    * catalogue and master PM, on top of the part checks when bCheckPart is set, returning -7 to -9
    * on failure.
    */
   private int CheckEV(int rev, long rxPathID, long rxConfigID, long rxCatID, String rxSerial, long ryBuildID, long ryCatID, long ryMasterPMID, boolean bCheckPart)
      throws RemoteException, MXException
   {
      if (bCheckPart)
      {
         // Inherit any restrictions on the part
         int iTemp = CheckPA(rev, rxPathID, rxConfigID, rxCatID, rxSerial, ryBuildID, ryCatID);

         // Only a negative part result is passed on; a 1 from CheckPA is not returned, so a
         // passing event check reports 0.
         if (iTemp < 0)
            return iTemp;
      }

      // Event flags are keyed by build, catalogue and master PM ids joined by "$", for example
      // "20$30$40".
      if (m_bInstallPathDir && PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD$PLUSACACAT$PLUSALFEVENT", ryBuildID + "$" + ryCatID + "$" + ryMasterPMID, "EVIPDP"))
         if (!CheckC1(rev, rxPathID, ryBuildID, ryCatID, ryMasterPMID))
            return -7;

      if (m_bConfigurationDir && PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD$PLUSACACAT$PLUSALFEVENT", ryBuildID + "$" + ryCatID + "$" + ryMasterPMID, "EVEIDP"))
         if (!CheckC2(rev, rxConfigID, ryBuildID, ryCatID, ryMasterPMID))
            return -8;

      if (m_bSerialEffectivityDir && PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD$PLUSACACAT$PLUSALFEVENT", ryBuildID + "$" + ryCatID + "$" + ryMasterPMID, "EVEISE"))
         if (!CheckSE("C3", rev, ryBuildID, rxCatID, rxSerial, ryBuildID, ryCatID, ryMasterPMID, 0, 0))
            return -9;

      return 0;
   }

   /**
    * Flags are keyed by the build id alone, and rules C4, C5 and C6 take the meter and formula
    * ids, failing with -21, -22 and -23.
    */
   private int CheckFM(int rev, long rxPathID, long rxConfigID, long rxCatID, String rxSerial, long ryBuildID, long ryMeterID, long ryFormulaID)
      throws RemoteException, MXException
   {
      if (m_bInstallPathDir && PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD", Long.toString(ryBuildID), "FMIPDP"))
         if (!CheckC4(rev, rxPathID, ryBuildID, ryMeterID, ryFormulaID))
            return -21;

      if (m_bConfigurationDir && PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD", Long.toString(ryBuildID), "FMEIDP"))
         if (!CheckC5(rev, rxConfigID, ryBuildID, ryMeterID, ryFormulaID))
            return -22;

      if (m_bSerialEffectivityDir && PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMBUILD", Long.toString(ryBuildID), "FMEISE"))
         if (!CheckSE("C6", rev, ryBuildID, rxCatID, rxSerial, ryBuildID, ryMeterID, ryFormulaID, 0, 0))
            return -23;

      return 0;
   }

   /**
    * Unlike the other chains, no stored flags are consulted here: the directive alone enables each
    * label rule.
    */
   private int CheckLA(int rev, long rxPathID, long rxConfigID, long ryBuildID, long ryLabelID)
      throws RemoteException, MXException
   {
      if (m_bInstallPathDir)
         if (!CheckX4(rev, rxPathID, ryBuildID, ryLabelID))
            return -31;

      if (m_bConfigurationDir)
         if (!CheckX5(rev, rxConfigID, ryBuildID, ryLabelID))
            return -32;

      return 0;
   }

   /**
    * Decides serial effectivity: the position's serial must fall in at least one serial range row
    * of the catalogue whose rule of type sCheckType is positive, and in no row whose rule is
    * negative.
    */
   private boolean CheckSE(String sCheckType, int rev, long rxPathID, long rxCatID, String rxSerial, long ry1, long ry2, long ry3, long ry4, long ry5)
      throws RemoteException, MXException
   {
      // Locate the base build (if any) to which this catalogue applies
      long lBuildBase = 0;

      // A non-base configuration row for the catalogue gives the build it belongs to; if one is
      // found, the catalogue is swapped below for that build's base catalogue, otherwise the given
      // catalogue is used.
      MboSetRemote msrPLUSACMCONFIG = MXServer.getMXServer().getMboSet("PLUSACMCONFIG", userInfo);
      SqlFormat sqf = new SqlFormat("catid = :1 and base = :2");
      sqf.setLong(1, rxCatID);
      sqf.setBoolean(2, false);
      msrPLUSACMCONFIG.setWhere(sqf.format());
      msrPLUSACMCONFIG.reset();
      MboRemote mboR = msrPLUSACMCONFIG.getMbo(0);
      if (mboR != null)
         lBuildBase = mboR.getLong("buildid");

      // If we have a suitable base, find its base catalogue
      if (lBuildBase != 0)
      {
         // Example: catalogue 30 has a non-base row under build 7, and build 7's base row names
         // catalogue 25, so serial ranges are read for catalogue 25. With no base row for build 7,
         // catalogue 30 is kept.
         sqf = new SqlFormat("buildid = :1 and base = :2");
         sqf.setLong(1, lBuildBase);
         sqf.setBoolean(2, true);
         msrPLUSACMCONFIG.setWhere(sqf.format());
         msrPLUSACMCONFIG.reset();
         mboR = msrPLUSACMCONFIG.getMbo(0);
         if (mboR != null)
            rxCatID = mboR.getLong("catid");
      }

      // Now we process the Catalogue's overriding rules on serial effectivity,
      // i.e. each PLUSACACATSR belonging to the catalogue.

      sqf = new SqlFormat("catid = :1");
      sqf.setLong(1, rxCatID);
      MboSetRemote msrACATSR = MXServer.getMXServer().getMboSet("PLUSACACATSR", userInfo);
      msrACATSR.setWhere(sqf.format());
      msrACATSR.reset();

      // With no serial range rows bOneMatches stays false and the check fails, since the serial
      // must be covered by some positive row.
      boolean bOneMatches = false;
      boolean bNoneMisinterprets = true;

      for (MboRemote mboACATSR = msrACATSR.moveFirst(); mboACATSR != null; mboACATSR = msrACATSR.moveNext())
      {
         // The row's unique id becomes the rule's rx value, so each serial range row carries its
         // own rule; ry1 to ry3 carry the build and the part, event or formula ids from the
         // caller.
         long lACATSRID = mboACATSR.getUniqueIDValue();

         // Establish whether or not this outcome is Positive

         boolean bIsPositive = false;

         // A type other than these four leaves bIsPositive false, so any range covering the serial
         // fails the check.
         if (sCheckType.equals("XE"))
            bIsPositive = CheckXE(rev, lACATSRID, ry1);
         else if (sCheckType.equals("HN"))
            bIsPositive = CheckHN(rev, lACATSRID, ry1, ry2);
         else if (sCheckType.equals("C3"))
            bIsPositive = CheckC3(rev, lACATSRID, ry1, ry2, ry3);
         else if (sCheckType.equals("C6"))
            bIsPositive = CheckC6(rev, lACATSRID, ry1, ry2, ry3);

         // The row's srexpression is loaded into PlusACMSRExp, whose inRange tests the serial
         // below.
         PlusACMSRExp sre = new PlusACMSRExp();
         sre.setExp(mboACATSR.getString("srexpression"));

         if (bIsPositive)
         {
            // The Outcome was to define a TRUE range, and the Serial that we
            // selected must do so, otherwise we record the failure.

            if (sre.inRange(rxSerial))
               bOneMatches = true;
         }
         else
         {
            // The Outcome was to override another, matching range, so the
            // test fails only and necessarily if it prevents this.

            if (sre.inRange(rxSerial))
            {
               // A negative row covering the serial fails the whole check at once, whatever rows
               // before or after it would match.
               bNoneMisinterprets = false;
               break;
            }
         }
      }

      // Example: row A positive with a range covering the serial and row B negative with a range
      // that does not give true; if B's range also covered the serial, the loop stops at B and the
      // result is false.
      return bOneMatches && bNoneMisinterprets;
   }

   private void CheckDependentParts(int rev, long ryPathID, long ryBuildID, long ryCatID, long lAssetID)
      throws RemoteException, MXException
   {
      // Primary() is forwarded unchanged along with the asset id.
      CMDependentPart().CheckPart(rev, ryPathID, ryBuildID, ryCatID, Primary(), lAssetID);
   }

   // Dependent Part checker, created on demand
   private PlusACMDependentPart m_CMDependentPart;

   // Access method for the Dependent Part checker. Held only by the primary judge
   public PlusACMDependentPart CMDependentPart()
   {
      // Only the primary judge creates and holds the checker, lazily and with its own UserInfo; a
      // sub-judge walks up its parents, so every judge in one tree shares the same instance.
      if (Primary())
      {
         if (m_CMDependentPart == null)
            m_CMDependentPart = new PlusACMDependentPart(userInfo);

         return m_CMDependentPart;
      }

      return Parent().CMDependentPart();
   }

   /* RULE ACCESS METHODS */

   // Position = combination of Path & Configuration

   public boolean CheckX1(int rev, long rxPathID, long ryBuildID)
      throws RemoteException, MXException
   {
      // Reads the X1 rule for a path and build; X1 defaults to positive when no rule matches.
      return ReadRule("X1", rev, rxPathID, 0, 0, ryBuildID, 0, 0, 0, 0);
   }

   /**
    * Example: an X1 rule exists at revision 3 and MakeX1 runs with revision 5; CheckX1 finds it,
    * UpdateRule returns false because 3 differs from 5, and a new revision 5 rule is created,
    * which reads at revision 5 or above prefer. Run again with revision 5, the new rule is found
    * and only its polarity is rewritten.
    */
   public void MakeX1(int rev, long rxPathID, long ryBuildID, boolean bValue)
      throws RemoteException, MXException
   {
      // The search has to be performed first to set m_sAppleID
      CheckX1(rev, rxPathID, ryBuildID);
      if (!UpdateRule(bValue, rev))
         CreateRule("X1", rev, rxPathID, 0, 0, ryBuildID, 0, 0, 0, 0, bValue);
   }

   // XF!Position to Yield!Flag!Build
   public boolean CheckXF(int rev, long rxPathID, long ryBuildID)
      throws RemoteException, MXException
   {
      // CheckPO passes the configuration id into this rx slot; XF defaults to positive.
      return ReadRule("XF", rev, rxPathID, 0, 0, ryBuildID, 0, 0, 0, 0);
   }

   public void MakeXF(int rev, long rxPathID, long ryBuildID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckXF(rev, rxPathID, ryBuildID);
      if (!UpdateRule(bValue, rev))
         CreateRule("XF", rev, rxPathID, 0, 0, ryBuildID, 0, 0, 0, 0, bValue);
   }

   // It is valid for such a rule not to exist
   public boolean GetFlagXF(int rev, long rxPathID, long ryBuildID, String sFlagType)
      throws RemoteException, MXException
   {
      // Runs the XF search first so m_sAppleID names the rule whose flag is read; flags are keyed
      // by that rule's unique id on PLUSACMAPPLE.
      CheckXF(rev, rxPathID, ryBuildID);
      return PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMAPPLE", Long.toString(m_sAppleID), sFlagType);
   }

   public void SetFlagXF(int rev, long rxPathID, long ryBuildID, String sFlagType, boolean bSetting)
      throws RemoteException, MXException
   {
      CheckXF(rev, rxPathID, ryBuildID);
      // With no XF rule at or below rev, a positive one is created first, the same polarity
      // ReadRule assumes for XF when none matches, and the flag is then set on the new id.
      if (m_sAppleID == 0)
         CreateRule("XF", rev, rxPathID, 0, 0, ryBuildID, 0, 0, 0, 0, true);

      PlusACMBooleanFlag.SetFlag(userInfo, "PLUSACMAPPLE", Long.toString(m_sAppleID), sFlagType, bSetting);
   }

   // XE!Position!Serial to Event!Build
   public boolean CheckXE(int rev, long rxPathID, long ryBuildID)
      throws RemoteException, MXException
   {
      // XE defaults to negative; CheckSE calls it with a serial range row id as rx and the build
      // id.
      return ReadRule("XE", rev, rxPathID, 0, 0, ryBuildID, 0, 0, 0, 0);
   }

   public void MakeXE(int rev, long rxPathID, long ryBuildID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckXE(rev, rxPathID, ryBuildID);
      if (!UpdateRule(bValue, rev))
         CreateRule("XE", rev, rxPathID, 0, 0, ryBuildID, 0, 0, 0, 0, bValue);
   }

   // Position = label (some kind of Path is implied)

   // X4!Path to Label!Build
   public boolean CheckX4(int rev, long rxPathID, long ryBuildID, long ryLabelID)
      throws RemoteException, MXException
   {
      // Within this class X4 is reached through CheckLA, which passes the label id in the ry2
      // slot.
      return ReadRule("X4", rev, rxPathID, 0, 0, ryBuildID, ryLabelID, 0, 0, 0);
   }

   public void MakeX4(int rev, long rxPathID, long ryBuildID, long ryLabelID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckX4(rev, rxPathID, ryBuildID, ryLabelID);
      if (!UpdateRule(bValue, rev))
         CreateRule("X4", rev, rxPathID, 0, 0, ryBuildID, ryLabelID, 0, 0, 0, bValue);
   }

   // X5!Configuration leads to Yield!Build!Label
   public boolean CheckX5(int rev, long rxConfigID, long ryBuildID, long ryLabelID)
      throws RemoteException, MXException
   {
      // The configuration id goes into the rx1 slot, as for XF; X5 defaults to positive.
      return ReadRule("X5", rev, rxConfigID, 0, 0, ryBuildID, ryLabelID, 0, 0, 0);
   }

   public void MakeX5(int rev, long rxConfigID, long ryBuildID, long ryLabelID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckX5(rev, rxConfigID, ryBuildID, ryLabelID);
      if (!UpdateRule(bValue, rev))
         CreateRule("X5", rev, rxConfigID, 0, 0, ryBuildID, ryLabelID, 0, 0, 0, bValue);
   }

   // Path and Configuration checks against $PLUSACMBUILD$PLUSACACAT$PLUSACPART

   // H1!Path to Qualifier!Part
   public boolean CheckH1(int rev, long rxPathID, long ryBuildID, long ryCatID)
      throws RemoteException, MXException
   {
      // H1 keys on path, build and catalogue and defaults to positive; CheckPA also reads its ABS
      // flag.
      return ReadRule("H1", rev, rxPathID, 0, 0, ryBuildID, ryCatID, 0, 0, 0);
   }

   public void MakeH1(int rev, long rxPathID, long ryBuildID, long ryCatID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckH1(rev, rxPathID, ryBuildID, ryCatID);
      if (!UpdateRule(bValue, rev))
         CreateRule("H1", rev, rxPathID, 0, 0, ryBuildID, ryCatID, 0, 0, 0, bValue);
   }

   // It is valid for such a rule not to exist
   public boolean GetFlagH1(int rev, long rxPathID, long ryBuildID, long ryCatID, String sFlagType)
      throws RemoteException, MXException
   {
      // Like GetFlagXF, repeats the H1 search so the flag lookup uses the rule id it leaves
      // behind.
      CheckH1(rev, rxPathID, ryBuildID, ryCatID);
      return PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMAPPLE", Long.toString(m_sAppleID), sFlagType);
   }

   public void SetFlagH1(int rev, long rxPathID, long ryBuildID, long ryCatID, String sFlagType, boolean bSetting)
      throws RemoteException, MXException
   {
      CheckH1(rev, rxPathID, ryBuildID, ryCatID);
      // A positive H1 rule is created to hold the flag when none exists, matching H1's default
      // polarity.
      if (m_sAppleID == 0)
         CreateRule("H1", rev, rxPathID, 0, 0, ryBuildID, ryCatID, 0, 0, 0, true);

      PlusACMBooleanFlag.SetFlag(userInfo, "PLUSACMAPPLE", Long.toString(m_sAppleID), sFlagType, bSetting);
   }

   // H2!Path!Serial to Event!Part
   public boolean CheckH2(int rev, long rxPathID, long ryBuildID, long ryCatID, long ryMasterPMID)
      throws RemoteException, MXException
   {
      // Unlike H1, H2 stores the build in rx2, the catalogue in ry1 and the master PM id in ry2;
      // callers must use this layout to reach the rules MakeH2 writes. H2 defaults to negative.
      return ReadRule("H2", rev, rxPathID, ryBuildID, 0, ryCatID, ryMasterPMID, 0, 0, 0);
   }

   public void MakeH2(int rev, long rxPathID, long ryBuildID, long ryCatID, long ryMasterPMID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckH2(rev, rxPathID, ryBuildID, ryCatID, ryMasterPMID);
      if (!UpdateRule(bValue, rev))
         CreateRule("H2", rev, rxPathID, ryBuildID, 0, ryCatID, ryMasterPMID, 0, 0, 0, bValue);
   }

   // It is valid for such a rule not to exist
   public boolean GetFlagH2(int rev, long rxPathID, long ryBuildID, long ryCatID, long ryMasterPMID, String sFlagType)
      throws RemoteException, MXException
   {
      CheckH2(rev, rxPathID, ryBuildID, ryCatID, ryMasterPMID);
      return PlusACMBooleanFlag.GetFlag(userInfo, "PLUSACMAPPLE", Long.toString(m_sAppleID), sFlagType);
   }

   public void SetFlagH2(int rev, long rxPathID, long ryBuildID, long ryCatID, long ryMasterPMID, String sFlagType, boolean bSetting)
      throws RemoteException, MXException
   {
      CheckH2(rev, rxPathID, ryBuildID, ryCatID, ryMasterPMID);
      // The rule created to carry the flag is negative, as H2 is by default.
      if (m_sAppleID == 0)
         CreateRule("H2", rev, rxPathID, ryBuildID, 0, ryCatID, ryMasterPMID, 0, 0, 0, false);

      PlusACMBooleanFlag.SetFlag(userInfo, "PLUSACMAPPLE", Long.toString(m_sAppleID), sFlagType, bSetting);
   }

   // H3!Path!Serial to Event!Part!Value
   public boolean CheckH3(int rev, long rxPathID, long ryBuildID, long ryCatID, long ryMasterPMID, long ryValueID)
      throws RemoteException, MXException
   {
      // H3 shifts further: build in rx2, catalogue in rx3, master PM in ry1 and the value id in
      // ry2; it defaults to negative.
      return ReadRule("H3", rev, rxPathID, ryBuildID, ryCatID, ryMasterPMID, ryValueID, 0, 0, 0);
   }

   public void MakeH3(int rev, long rxPathID, long ryBuildID, long ryCatID, long ryMasterPMID, long ryValueID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckH3(rev, rxPathID, ryBuildID, ryCatID, ryMasterPMID, ryValueID);
      if (!UpdateRule(bValue, rev))
         CreateRule("H3", rev, rxPathID, ryBuildID, ryCatID, ryMasterPMID, ryValueID, 0, 0, 0, bValue);
   }

   // HO!Configuration!Serial to Qualifier!Part
   public boolean CheckHO(int rev, long rxConfigID, long ryBuildID, long ryCatID)
      throws RemoteException, MXException
   {
      // CheckPA passes the configuration id in the rx1 slot; HO defaults to positive.
      return ReadRule("HO", rev, rxConfigID, 0, 0, ryBuildID, ryCatID, 0, 0, 0);
   }

   public void MakeHO(int rev, long rxConfigID, long ryBuildID, long ryCatID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckHO(rev, rxConfigID, ryBuildID, ryCatID);
      if (!UpdateRule(bValue, rev))
         CreateRule("HO", rev, rxConfigID, 0, 0, ryBuildID, ryCatID, 0, 0, 0, bValue);
   }

   // HN!Path!Serial to Qualifier!Part
   public boolean CheckHN(int rev, long rxPathID, long ryBuildID, long ryCatID)
      throws RemoteException, MXException
   {
      // HN defaults to negative; CheckSE calls it with a serial range row id and the build and
      // catalogue ids.
      return ReadRule("HN", rev, rxPathID, 0, 0, ryBuildID, ryCatID, 0, 0, 0);
   }

   public void MakeHN(int rev, long rxPathID, long ryBuildID, long ryCatID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckHN(rev, rxPathID, ryBuildID, ryCatID);
      if (!UpdateRule(bValue, rev))
         CreateRule("HN", rev, rxPathID, 0, 0, ryBuildID, ryCatID, 0, 0, 0, bValue);
   }

   // Path and Configuration checks against $PLUSACMBUILD$PLUSACACAT$PLUSALFEVENT

   // C1!Path to Qualifier!Part!Event
   public boolean CheckC1(int rev, long rxPathID, long ryBuildID, long ryCatID, long ryMasterPMID)
      throws RemoteException, MXException
   {
      // C1 and C2 default to positive and are read by CheckEV with build, catalogue and master PM
      // ids.
      return ReadRule("C1", rev, rxPathID, 0, 0, ryBuildID, ryCatID, ryMasterPMID, 0, 0);
   }

   public void MakeC1(int rev, long rxPathID, long ryBuildID, long ryCatID, long ryMasterPMID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckC1(rev, rxPathID, ryBuildID, ryCatID, ryMasterPMID);
      if (!UpdateRule(bValue, rev))
         CreateRule("C1", rev, rxPathID, 0, 0, ryBuildID, ryCatID, ryMasterPMID, 0, 0, bValue);
   }

   // C2!Configuration to Qualifier!Part!Event
   public boolean CheckC2(int rev, long rxConfigID, long ryBuildID, long ryCatID, long ryMasterPMID)
      throws RemoteException, MXException
   {
      return ReadRule("C2", rev, rxConfigID, 0, 0, ryBuildID, ryCatID, ryMasterPMID, 0, 0);
   }

   public void MakeC2(int rev, long rxConfigID, long ryBuildID, long ryCatID, long ryMasterPMID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckC2(rev, rxConfigID, ryBuildID, ryCatID, ryMasterPMID);
      if (!UpdateRule(bValue, rev))
         CreateRule("C2", rev, rxConfigID, 0, 0, ryBuildID, ryCatID, ryMasterPMID, 0, 0, bValue);
   }

   // C3!Path!Serial to Qualifier!Part!Event
   public boolean CheckC3(int rev, long rxPathID, long ryBuildID, long ryCatID, long ryMasterPMID)
      throws RemoteException, MXException
   {
      // C3 defaults to negative and is called by CheckSE with a serial range row id in the rx
      // slot.
      return ReadRule("C3", rev, rxPathID, 0, 0, ryBuildID, ryCatID, ryMasterPMID, 0, 0);
   }

   public void MakeC3(int rev, long rxPathID, long ryBuildID, long ryCatID, long ryMasterPMID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckC3(rev, rxPathID, ryBuildID, ryCatID, ryMasterPMID);
      if (!UpdateRule(bValue, rev))
         CreateRule("C3", rev, rxPathID, 0, 0, ryBuildID, ryCatID, ryMasterPMID, 0, 0, bValue);
   }

   // Path and Configuration checks against measurement point formulas

   // C4!Path to Measurement Point!Formula
   public boolean CheckC4(int rev, long rxPathID, long ryBuildID, long ryMeterID, long ryFormulaID)
      throws RemoteException, MXException
   {
      // C4 defaults to negative, so while FMIPDP is set on the build a formula fails the path
      // check unless an explicit positive rule exists.
      return ReadRule("C4", rev, rxPathID, 0, 0, ryBuildID, ryMeterID, ryFormulaID, 0, 0);
   }

   public void MakeC4(int rev, long rxPathID, long ryBuildID, long ryMeterID, long ryFormulaID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckC4(rev, rxPathID, ryBuildID, ryMeterID, ryFormulaID);
      if (!UpdateRule(bValue, rev))
         CreateRule("C4", rev, rxPathID, 0, 0, ryBuildID, ryMeterID, ryFormulaID, 0, 0, bValue);
   }

   // C5!Configuration to Measurement Point!Formula
   public boolean CheckC5(int rev, long rxConfigID, long ryBuildID, long ryMeterID, long ryFormulaID)
      throws RemoteException, MXException
   {
      // The configuration id goes in rx1; C5 defaults to negative like C4.
      return ReadRule("C5", rev, rxConfigID, 0, 0, ryBuildID, ryMeterID, ryFormulaID, 0, 0);
   }

   public void MakeC5(int rev, long rxConfigID, long ryBuildID, long ryMeterID, long ryFormulaID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckC5(rev, rxConfigID, ryBuildID, ryMeterID, ryFormulaID);
      if (!UpdateRule(bValue, rev))
         CreateRule("C5", rev, rxConfigID, 0, 0, ryBuildID, ryMeterID, ryFormulaID, 0, 0, bValue);
   }

   // C6!Path!Serial to Measurement Point!Formula
   public boolean CheckC6(int rev, long rxPathID, long ryBuildID, long ryMeterID, long ryFormulaID)
      throws RemoteException, MXException
   {
      // Called by CheckSE with a serial range row id; C6 defaults to negative.
      return ReadRule("C6", rev, rxPathID, 0, 0, ryBuildID, ryMeterID, ryFormulaID, 0, 0);
   }

   public void MakeC6(int rev, long rxPathID, long ryBuildID, long ryMeterID, long ryFormulaID, boolean bValue)
      throws RemoteException, MXException
   {
      CheckC6(rev, rxPathID, ryBuildID, ryMeterID, ryFormulaID);
      if (!UpdateRule(bValue, rev))
         CreateRule("C6", rev, rxPathID, 0, 0, ryBuildID, ryMeterID, ryFormulaID, 0, 0, bValue);
   }

   /* PRIVATE METHODS */

   private boolean ReadRule(String sAppleType, int rev, long rx1, long rx2, long rx3, long ry1, long ry2, long ry3, long ry4, long ry5)
      throws RemoteException, MXException
   {
      // Clears m_sAppleID first so a search that finds nothing leaves 0, which UpdateRule and the
      // SetFlag methods test.
      m_sAppleID = 0;

      // Start with a clause that will always be present
      String sClause = "appletype = :1 and revision <= :2 and primary = :3";
      // There are potentially this many more parameters
      int iCount = 4;
      // Build the clause according to the non-zero values
      if (rx1 != 0) sClause +=        " and rx1 = :" + iCount++;
      // A zero id adds no filter, so rules with any value in that column still match; for example
      // ReadRule("H1", 5, 10, 0, 0, 20, 30, 0, 0, 0) appends " and rx1 = :4 and ry1 = :5 and ry2 =
      // :6".
      if (rx2 != 0) sClause +=        " and rx2 = :" + iCount++;
      if (rx3 != 0) sClause +=        " and rx3 = :" + iCount++;
      if (ry1 != 0) sClause +=        " and ry1 = :" + iCount++;
      if (ry2 != 0) sClause +=        " and ry2 = :" + iCount++;
      if (ry3 != 0) sClause +=        " and ry3 = :" + iCount++;
      if (ry4 != 0) sClause +=        " and ry4 = :" + iCount++;
      if (ry5 != 0) sClause +=        " and ry5 = :" + iCount++;

      SqlFormat sqf = new SqlFormat(sClause);

      sqf.setObject(1, "PLUSACMAPPLE", "APPLETYPE", sAppleType);
      sqf.setInt(2, rev);
      // A top-level judge selects primary rules and a child judge from SecondaryRule selects
      // non-primary ones.
      sqf.setBoolean(3, Primary());

      // Restarts at 4 and skips exactly the same zero ids as the clause loop, so each value lands
      // on its own placeholder; the two sequences must change together.
      iCount = 4;
      if (rx1 != 0) sqf.setLong(iCount++, rx1);
      if (rx2 != 0) sqf.setLong(iCount++, rx2);
      if (rx3 != 0) sqf.setLong(iCount++, rx3);
      if (ry1 != 0) sqf.setLong(iCount++, ry1);
      if (ry2 != 0) sqf.setLong(iCount++, ry2);
      if (ry3 != 0) sqf.setLong(iCount++, ry3);
      if (ry4 != 0) sqf.setLong(iCount++, ry4);
      if (ry5 != 0) sqf.setLong(iCount++, ry5);

      MboSetRemote msrApples = MXServer.getMXServer().getMboSet("PLUSACMAPPLE", userInfo);

      msrApples.setWhere(sqf.format());

      // We want to resolve to the highest-numbered matching rule
      msrApples.setOrderBy("revision desc");
      // Combined with revision <= :2, the first row is the latest rule at or before the requested
      // revision; a revision 6 rule is ignored when rev is 5.
      msrApples.reset();

      // Default rule polarity is Positive for every check except those listed below.

      boolean bDefaultApplerule = true;

      // These eight types default to negative, so with no matching rule their checks fail; every
      // other type passes when no rule exists.
      if (sAppleType.equals("H2")) bDefaultApplerule = false;
      if (sAppleType.equals("XE")) bDefaultApplerule = false;
      if (sAppleType.equals("HN")) bDefaultApplerule = false;
      if (sAppleType.equals("C3")) bDefaultApplerule = false;
      if (sAppleType.equals("C4")) bDefaultApplerule = false;
      if (sAppleType.equals("C5")) bDefaultApplerule = false;
      if (sAppleType.equals("C6")) bDefaultApplerule = false;
      if (sAppleType.equals("H3")) bDefaultApplerule = false;

      String sSecondaryClause = null;

      // Only the first row counts; when none matches the default polarity stands and there is no
      // secondary clause.
      MboRemote mboAPPLE = msrApples.getMbo(0);
      if (mboAPPLE != null)
      {
         m_sAppleID = mboAPPLE.getUniqueIDValue();
         bDefaultApplerule = mboAPPLE.getBoolean("rulepositive");
         sSecondaryClause = mboAPPLE.getString("secondaryclause");
      }
      msrApples.close();

      // A rule with a secondary clause passes only when its polarity is positive and the clause is
      // true; the && skips the clause entirely for a negative rule.
      if (sSecondaryClause == null || sSecondaryClause.equals(""))
         return bDefaultApplerule;

      return bDefaultApplerule && Evaluate(sSecondaryClause);
   }

   /**
    * Rewrites the clause into a boolean expression: the delimiters "() |&!" split it, operator
    * tokens are copied through, and every other token is treated as a rule unique id and replaced
    * by the boolean form of SecondaryRule's verdict. For example "12 & !34" becomes
    * VelociBoolean(SecondaryRule("12")) + "&!" + VelociBoolean(SecondaryRule("34")), with the
    * spaces dropped.
    */
   private boolean Evaluate(String sClause)
      throws RemoteException, MXException
   {
      // Provided for symbol replacement
      String sPreProcessed = "";

      PlusAString ref = new PlusAString(sClause);
      while (ref.Length() > 0)
      {
         String sToken = PlusATokenizer.NextToken(ref, "() |&!");
         // A run of spaces comes back as its own token
         if (sToken.trim().equals(""))
            continue;
         if (sToken.equals("(") ||
             sToken.equals(")") ||
             sToken.equals("&") ||
             sToken.equals("|") ||
             sToken.equals("!"))
            sPreProcessed += sToken;
         else
            sPreProcessed += PlusABoolean.VelociBoolean(SecondaryRule(sToken));
      }

      // An expression that PlusABoolean.Evaluate rejects with an MXException counts as false, so
      // the rule that owns the clause fails.
      try
      {
         return PlusABoolean.Evaluate(sPreProcessed);
      }
      catch (MXException mxe)
      {
      }
      return false;
   }

   /**
    * Judges one rule named in a secondary clause by rerunning the whole check its type belongs to
    * on a child judge, using the arguments this judge stored from its last public Check call.
    * Returns true when the child's result is 0 or 1, and also when the token is not a number,
    * names no rule, has a type outside the lists below, or a stored value that check needs is zero
    * or null.
    */
   private boolean SecondaryRule(String sRuleToken)
      throws RemoteException, MXException
   {
      // Build another Judge with this one as the parent
      PlusACMApplicabilityJudge i_SubJudge = new PlusACMApplicabilityJudge(userInfo, this);

      // The child needs its own directives because its Check call consumes them; it inherits this
      // judge's switches.
      i_SubJudge.SetApplicabilityDirectives(m_bInstallPathDir, m_bConfigurationDir, m_bSerialEffectivityDir, m_bDependentPartDir);

      // We will call the routine with the variables that were passed in and are stored
      MboRemote mbo = null;
      try
      {
         // A token that is not a number leaves mbo null; the empty type then matches no branch and
         // iResult stays 0.
         mbo = MXServer.getMXServer().getMboSet("PLUSACMAPPLE", userInfo).getMboForUniqueId(Long.parseLong(sRuleToken));
      }
      catch (NumberFormatException nfe)
      {
      }

      String sAppleType = "";
      if (mbo != null)
         sAppleType = mbo.getString("appletype");

      int iResult = 0;

      // Check the simple types
      if (sAppleType.equals("X1") ||
          sAppleType.equals("XF") ||
          sAppleType.equals("XE"))
      {
         if (m_rxPathID == 0 ||
             m_rxConfigID == 0 ||
             m_rxCatID == 0 ||
             m_sRXSerial == null ||
             m_ryBuildID == 0)
            return true;

         // For X types the child runs the full position check, not just the named rule, and as a
         // non-primary judge it reads non-primary rules.
         iResult = i_SubJudge.CheckPosition(m_iRev, m_rxPathID, m_rxConfigID, m_rxCatID, m_sRXSerial, m_ryBuildID);
      }
      else if (sAppleType.equals("X4") ||
               sAppleType.equals("X5"))
      {
         if (m_rxPathID == 0 ||
             m_rxConfigID == 0 ||
             m_ryBuildID == 0 ||
             m_ryLabelID == 0)
            return true;

         iResult = i_SubJudge.CheckLabel(m_iRev, m_rxPathID, m_rxConfigID, m_ryBuildID, m_ryLabelID);
      }
      else if (sAppleType.equals("H1") ||
               sAppleType.equals("H2") ||
               sAppleType.equals("H3") ||
               sAppleType.equals("HO") ||
               sAppleType.equals("HN"))
      {
         if (m_rxPathID == 0 ||
             m_rxConfigID == 0 ||
             m_rxCatID == 0 ||
             m_sRXSerial == null ||
             m_ryBuildID == 0 ||
             m_ryCatID == 0)
            return true;

         // H types rerun the part check, which includes the position checks and can reach the
         // shared dependent part checker through the parent.
         iResult = i_SubJudge.CheckPart(m_iRev, m_rxPathID, m_rxConfigID, m_rxCatID, m_sRXSerial, m_ryBuildID, m_ryCatID);
      }
      else if (sAppleType.equals("C1") ||
               sAppleType.equals("C2") ||
               sAppleType.equals("C3"))
      {
         if (m_rxPathID == 0 ||
             m_rxConfigID == 0 ||
             m_rxCatID == 0 ||
             m_sRXSerial == null ||
             m_ryBuildID == 0 ||
             m_ryCatID == 0 ||
             m_ryMasterPMID == 0)
            return true;

         // C1 to C3 use the overload that always includes the part checks.
         iResult = i_SubJudge.CheckEvent(m_iRev, m_rxPathID, m_rxConfigID, m_rxCatID, m_sRXSerial, m_ryBuildID, m_ryCatID, m_ryMasterPMID);
      }
      else if (sAppleType.equals("C4") ||
               sAppleType.equals("C5") ||
               sAppleType.equals("C6"))
      {
         if (m_rxPathID == 0 ||
             m_rxConfigID == 0 ||
             m_rxCatID == 0 ||
             m_sRXSerial == null ||
             m_ryBuildID == 0 ||
             m_ryMeterID == 0 ||
             m_ryFormulaID == 0)
            return true;

         iResult = i_SubJudge.CheckFormula(m_iRev, m_rxPathID, m_rxConfigID, m_rxCatID, m_sRXSerial, m_ryBuildID, m_ryMeterID, m_ryFormulaID);
      }

      // Both 0 and 1 (pending dependent parts) count as success here.
      return iResult >= 0;
   }

   /**
    * Rewrites the polarity of the rule found by the preceding Check call, but only when that rule
    * sits at exactly revision iRev; false for no found rule or a different revision tells the Make
    * method to create a new rule instead.
    */
   private boolean UpdateRule(boolean bPositive, int iRev)
      throws RemoteException, MXException
   {
      // No rule was found by the preceding search
      if (m_sAppleID == 0)
         return false;

      try
      {
         MboRemote mbo = MXServer.getMXServer().getMboSet("PLUSACMAPPLE", userInfo).getMboForUniqueId(m_sAppleID);

         if (mbo == null || mbo.getInt("revision") != iRev)
            return false;

         // These changes will need to be written back
         mbo.setValue("rulepositive", bPositive, 2L);
         // Saving through the rule's own set persists the polarity change right away.
         mbo.getThisMboSet().save();
      }
      catch (NumberFormatException nfe)
      {
         return false;
      }

      return true;
   }

   /**
    * Adds a rule at revision rev with the given type, polarity and ids, saves it, and leaves its
    * unique id in m_sAppleID so a following SetFlag call attaches flags to it. Only non-zero ids
    * are written, mirroring ReadRule, which ignores zero ids when searching.
    */
   private void CreateRule(String sAppleType, int rev, long rx1, long rx2, long rx3, long ry1, long ry2, long ry3, long ry4, long ry5, boolean bPositive)
      throws RemoteException, MXException
   {
      MboSetRemote msrPLUSACMAPPLE = MXServer.getMXServer().getMboSet("PLUSACMAPPLE", userInfo);
      MboRemote mboAPPLE = msrPLUSACMAPPLE.add();

      // Calculate the simple equivalent for the new Rule's composite ID
      mboAPPLE.setValue("Rule", PlusACMRuleCompiler.RuleName(userInfo, sAppleType, rx1, rx2, rx3, ry1, ry2, ry3, ry4, ry5));

      mboAPPLE.setValue("revision", rev, 11L);
      mboAPPLE.setValue("appletype", sAppleType, 11L);
      mboAPPLE.setValue("rulepositive", bPositive, 11L);
      // New rules are always written as primary, whichever judge creates them.
      mboAPPLE.setValue("primary", true, 11L);

      if (rx1 != 0) mboAPPLE.setValue("RX1", rx1, 11L);
      if (rx2 != 0) mboAPPLE.setValue("RX2", rx2, 11L);
      if (rx3 != 0) mboAPPLE.setValue("RX3", rx3, 11L);
      if (ry1 != 0) mboAPPLE.setValue("RY1", ry1, 11L);
      if (ry2 != 0) mboAPPLE.setValue("RY2", ry2, 11L);
      if (ry3 != 0) mboAPPLE.setValue("RY3", ry3, 11L);
      if (ry4 != 0) mboAPPLE.setValue("RY4", ry4, 11L);
      if (ry5 != 0) mboAPPLE.setValue("RY5", ry5, 11L);

      msrPLUSACMAPPLE.save();

      // Read after the save so m_sAppleID holds the stored rule's id.
      m_sAppleID = mboAPPLE.getUniqueIDValue();
   }

   /**
    * Maps the codes returned by the public Check methods to text. Codes group by check kind: -1 to
    * -3 position, -4 to -6 part, -7 to -9 event, -21 to -23 formula and -31 to -32 label, ordered
    * path, variation, then serial range within each group.
    */
   public static String Message(int iMessage)
   {
      switch (iMessage)
      {
         // Probably a programmatic error
         case -99: return "Applicability Directives not set";
         case -32: return "Label not valid for Variation";
         case -31: return "Label not valid for Path";
         case -23: return "Formula not valid for Serial Range";
         case -22: return "Formula not valid for Variation";
         case -21: return "Formula not valid for Path";
         case -9:  return "Event not valid for Serial Range";
         case -8:  return "Event not valid for Variation";
         case -7:  return "Event not valid for Path";
         case -6:  return "Part number not valid for Serial Range";
         case -5:  return "Part number not valid for Variation";
         case -4:  return "Part number not valid for Path";
         case -3:  return "Position not valid for Serial Range";
         case -2:  return "Position not valid for Variation";
         case -1:  return "Position not valid for Path";
         case 0: return "Check is valid";
         case 1: return "Check is valid, with dependent Part checks still pending";
      }

      // Any code outside the switch, such as a positive value other than 1, falls through to here.
      return "Unknown message code";
   }
}
