/*
 * Computes an asset meter's life plus a projected extension based on the recent usage rate of the
 * end-item the asset sits on. calculateLifeExt gets the base life from LFCalculateLife.calcLife
 * and adds calculateExt, which returns 0 unless the asset is serviceable and an end-item is found.
 * The extension reads the end-item's latest stored deltas at or before the date and divides their
 * sum by the active time they span. It then multiplies that rate by the active time since the
 * newest of them and rounds the result to five decimals.
 */
package psdi.plusa.orapiranha;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

public class LFCalculateLifeExt extends RapLogic {

  //=====================================================================================
  // Constructor
  //=====================================================================================
  public LFCalculateLifeExt(Rap rap) { super(rap); }


  //=====================================================================================
  // Call externally (Java)
  //=====================================================================================
  public static double calcLifeExt(Rap rap, long assetID, String meterName, Date effDate, boolean allowSimAlloc, long forecastID, String siteID) throws Exception {
    return new LFCalculateLifeExt(rap).calculateLifeExt(assetID, meterName, effDate, allowSimAlloc, forecastID, siteID);
  }


  //=====================================================================================
  // Call externally (Connection)
  //=====================================================================================
  public static double calcLifeExt(Connection conn, long assetID, String meterName, Date effDate, boolean allowSimAlloc, long forecastID,String siteID) throws Exception {
    return new LFCalculateLifeExt(new Rap(conn)).calculateLifeExt(assetID, meterName, effDate, allowSimAlloc, forecastID,siteID);
  }


  //=====================================================================================
  // Call externally (default Rap)
  //=====================================================================================
  public static double oraCalcLifeExt(long assetID, String meterName, Timestamp effDate, String siteID)throws Exception {
    // Passes true for allowSimAlloc and 0 as forecast id, using a Rap built with its no-argument
    // constructor.
    return new LFCalculateLifeExt(new Rap()).calculateLifeExt(assetID, meterName, effDate, true, 0, siteID);
  }


  //=====================================================================================
  public static final int READINGS = 5;


  //=====================================================================================
  // Calculate life extension
  //=====================================================================================
  public double calculateLifeExt(
    long assetID, 
    String meterName, 
    Date effDate, 
    boolean allowSimAllocation, 
    long forecastID,
	String siteID) throws RapException, SQLException {

    // A null date is replaced before both the base life and the extension use it.
    if (effDate == null)
      effDate = RapDate.dateNow(rap());

    // Base life from LFCalculateLife, already rounded to five decimals.
    double newLife = LFCalculateLife.calcLife(rap(), assetID, meterName, effDate, forecastID,siteID); 
    double delta = calculateExt(rap(), assetID, meterName, effDate);
    
    // A zero extension leaves the plain life.
    if (delta == 0) return newLife;
    
    return newLife+delta;
  }

  //=====================================================================================
  private double calculateExt(Rap rap, long assetID, String meterName, Date effDate) throws RapException, SQLException {

    // Alive?
    // ------
    SAActive active = new SAActive(rap);
    // An asset that SAActive does not report as serviceable at effDate gets no extension.
    if (!active.isServiceable(assetID, effDate))
      return 0;

    // Find End-Item
    // -------------
    Object[] onEndItem = SAHigher.dateOnEndItem(rap(), assetID, effDate);

    // Not on an end-item: the asset must itself be an end-item
    // --------------------------------------------------------
    long endItemID;
    Date lastEffDate = null;
    // When dateOnEndItem returns null the asset itself must be an end-item; otherwise element 0
    // holds the end-item id as a Long.
    if (onEndItem == null) {
      if (!SABuildNode.isEndItem(rap, assetID))
        return 0;
      endItemID = assetID;
    } else {
      endItemID = ((Long)onEndItem[0]).longValue();
    }

    // Get end-item deltas
    // -------------------
    String sql =
      "select DELTA, READINGDATE" +
      "  from METERREADING where ASSETID = " + endItemID +
      "   and METERNAME = '" + String.valueOf(meterName).replace("'", "''") + "'" +
      (lastEffDate != null ? 
                " and READINGDATE > " + RapDate.dbToDate(rap, effDate) : "") +
      "   and READINGDATE <= " + RapDate.dbToDate(rap, effDate) +
      " order by READINGDATE desc";

    // Get most recent readings
    // ------------------------
    Statement stmt = rap.dbStatement();
    // Rows come newest first; the loop keeps up to six, recording the newest date in firstMsptui
    // and the oldest kept in lastMsptui.
    ResultSet rs = stmt.executeQuery(sql);
    int records = 0;
    // Sized READINGS + 1 = 6, because six readings bound five intervals.
    double[] readingsArr = new double[READINGS + 1];
    java.sql.Date lastMsptui = null;
    java.sql.Date firstMsptui = null; //means most recent
    while (rs.next() && records < READINGS + 1) {
      double  x = rs.getDouble(1);
      readingsArr[records] = x;
      lastMsptui = rs.getDate(2);
      records = records + 1;
      if (records == 1) firstMsptui = lastMsptui;
    }
    rs.close();
    stmt.close();

    // -----------------
    // Calculate average
    // -----------------
    double sumOfReadings = 0;
    double averageReading = 0;
    if (records == 0) {
      return 0;
    } else {
      // Sums all but the oldest kept delta, since the oldest row's date opens the active-time span
      // and its delta ends at that date. E.g. deltas 4, 6, 5 newest first give 10 over an active
      // time of 20, an average of 0.5; with a single row the sum is 0, so the extension is 0.
      for (int i = 0; i < records - 1; i++) {
        sumOfReadings = sumOfReadings + readingsArr[i];
      }
      double activeTime = active.calcActive(endItemID, lastMsptui, firstMsptui);
      // Zero active time leaves the average at 0.
      if (activeTime != 0)
        averageReading = sumOfReadings / activeTime;
    }
    // ------------------------------------------------------------
    // Project the average over the active time since the most
    // recent reading
    // ------------------------------------------------------------
    double pmVal = averageReading * active.calcActive(endItemID, firstMsptui, effDate);
    // The rate is projected over the active time from the newest reading to effDate, e.g. 0.5 x 8
    // = 4.0, then rounded by life5.
    return LFCalculateLife.life5(pmVal);
  }
}
