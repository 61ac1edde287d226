/*
 * Computes the cumulative value ("life") of an asset's meter at a date from meterreading rows,
 * installation anchors and installation history, and the delta between a recorded actual reading
 * and that computed life. Each public entry point builds an instance around a Rap and calls
 * calculateLife or calculateDelta. calculateLife stores the excluded reading id in instance
 * fields, then runs calc, which starts from a core reading and adds or subtracts sum over the gap
 * to the requested date. sum handles plain meters by differencing componentCount results and
 * adding promoted and inherited amounts, and handles "$" meters by substituting values into
 * formulas that the database evaluates. declare rewrites the stored delta of the reading that
 * follows an inserted or deleted actual.
 */
package psdi.plusa.orapiranha;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * Extends RapLogic, whose rap() supplies the database access that every query here goes through.
 */
public class LFCalculateLife extends RapLogic {

  //=====================================================================================
  // Constructor
  //=====================================================================================
  public LFCalculateLife(Rap rap) { super(rap); }


  //=====================================================================================
  // Call externally (Java)
  //=====================================================================================
  public static double calcLife(
    Rap rap, 
    long assetID, 
    String meterName, 
    Date effDate, 
    long forecastID, 
    String siteID) throws RapException, SQLException {
    // Passes 0 as the excluded reading id, so no meterreading row is left out of the calculation.
    return new LFCalculateLife(rap).calculateLife(assetID, meterName, effDate, 0,forecastID,siteID);
  }


  //=====================================================================================
  // Call externally (Connection)
  //=====================================================================================
  public static double calcLife(
    Connection conn, 
    long assetID, 
    String meterName, 
    Date effDate, 
    long forecastID,
    String siteID) throws Exception {
    // Wraps the given JDBC Connection in a new Rap and otherwise behaves like the Rap overload.
    return new LFCalculateLife(new Rap(conn)).calculateLife(assetID, meterName, effDate, 0,forecastID, siteID);
  }
  
  
  //=====================================================================================
  // Call externally (default Rap)
  //=====================================================================================
  public static double oraCalcLife(
	    long assetID, 
	    String meterName, 
	    Timestamp effDate, 
	    String siteID)throws Exception {
    // Uses a Rap built with its no-argument constructor and forecast id 0; the Timestamp is passed
    // on as a java.util.Date, which Timestamp extends.
    return new LFCalculateLife(new Rap()).calculateLife(assetID, meterName, effDate, 0, 0,siteID);
  }


  //=====================================================================================
  // Call externally (Java)
  //=====================================================================================
  public static double calcDelta(
    Rap rap,
    long meterReadingID,
	String siteID) throws RapException, SQLException {
    // Looks up the actual reading by id and returns its reading value minus the life computed
    // without that reading.
    return new LFCalculateLife(rap).calculateDelta(meterReadingID,siteID);
  }


  //=====================================================================================
  // Call externally (Connection)
  //=====================================================================================
  public static double calcDelta(
    Connection conn,
    long meterReadingID,
	String siteID)throws Exception {
    // Connection variant of the overload above, wrapping the connection in a new Rap.
    return new LFCalculateLife(new Rap(conn)).calculateDelta(meterReadingID,siteID);
  }
    
  //=====================================================================================
  // Call externally (default Rap)
  //=====================================================================================
  public static double oraCalcDelta(
    long meterReadingID,
    String siteID) throws Exception {
    return new LFCalculateLife(new Rap()).calculateDelta(meterReadingID,siteID);
  }

  //=====================================================================================
  // Call externally (Java)
  //=====================================================================================
  public static double calculateDelta(
    Rap rap,
    long meterReadingID,
    long assetID,
    String meterName,
    double priorReading,
    Date effDate,
    long forecastID,
    String siteID) throws RapException, SQLException {
    // Skips the lookup by id: the caller supplies the reading's asset, meter, value and date
    // directly.
    return new LFCalculateLife(rap).calculateDelta(meterReadingID, assetID, meterName, priorReading, effDate,forecastID,siteID);
  }


  //=====================================================================================
  // Call externally (Connection)
  //=====================================================================================
  public static double calculateDelta(
    Connection conn,
    long meterReadingID,
    long assetID,
    String meterName,
    double priorReading,
    Date effDate,
    long forecastID,
    String siteID) throws Exception {
    return new LFCalculateLife(new Rap(conn)).calculateDelta(meterReadingID, assetID, meterName, priorReading, effDate,forecastID,siteID);
  }
  
  //=====================================================================================
  long  iForecastID=0;
  /**
   * Set by calculateLife and read by latestReading and sumPromoted throughout one calculation.
   * They are instance state, so each calculation needs its own instance.
   */
  long  iExcludeMeterReadingID=0;

  //=====================================================================================
  // Calculate the life
  //=====================================================================================
  public double calculateLife(
    long assetID, 
    String meterName, 
    Date effDate, 
    long excludeMeterReadingID,
    long forecastID,
	String siteID) throws RapException, SQLException {

    iForecastID = forecastID;
    iExcludeMeterReadingID = excludeMeterReadingID;

    // A null date is replaced by RapDate.dateNow for this Rap before any query uses it.
    if (effDate == null)
      effDate = RapDate.dateNow(rap());

    // Names beginning with exactly one "$" may carry a static formula; a "$$" name skips this and
    // goes to calc, where sum treats any "$" name as a dynamic meter.
    if (meterName.startsWith("$") && !meterName.startsWith("$$")) {
      String formula = CMFormula.getStaticFormula(rap(), meterName);
      // When no static formula is found, the name is handled by calc like any other meter.
      if (formula != null)
        return life5(evalStaticFormula(assetID, formula, effDate, siteID));
    }

    // Rounded with life5, so callers see at most five decimals.
    return life5(calc(assetID, meterName, effDate, siteID));
  }

  //=====================================================================================
  // Round to 5 decimals
  //=====================================================================================
  public static double life5(double v) {
    // Scales by 1e5, rounds half up to a long and scales back: 12.3456789 becomes 1234567.89,
    // rounds to 1234568 and returns 12.34568.
    return Math.round(v * 100000.0) / 100000.0;
  }

  //=====================================================================================
  // Quote a value for use inside an SQL string literal
  //=====================================================================================
  private static String sqlText(String s) {
    // Doubles each single quote so the value cannot end the SQL literal early, e.g. a'b becomes
    // a''b; a null becomes the text null through String.valueOf.
    return String.valueOf(s).replace("'", "''");
  }

  //=====================================================================================
  // Calc
  //=====================================================================================
  private double calc(long assetID, String meterName, Date effDate, String siteID) throws RapException, SQLException {

    // The core is the latest actual at or before effDate, else the installation anchor, else a
    // zero count dated at effDate.
    Reading r = componentReading(assetID, meterName, effDate, siteID);

    // An actual core is never later than effDate, so the backward branch only arises from an
    // anchor dated after effDate: with anchor count 100 on day 10 and a sum of 20 from day 5 to
    // day 10, the life on day 5 is 100 - 20 = 80.
    if (r.iD1.getTime() <= effDate.getTime())
      return r.iCount + sum(assetID, meterName, r.iD1, effDate, 0, siteID);

    return r.iCount - sum(assetID, meterName, effDate, r.iD1, 0, siteID);
  }


  //=====================================================================================
  // Sum
  //=====================================================================================
  private double sum(
    long assetID, 
    String meterName, 
    Date d1, 
    Date d2, 
    int recurs, 
	String siteID) throws RapException, SQLException {

    // Recursion depth-check
    // ---------------------
    if (++recurs > 10)
      throw new RapException("Meter " + "[" + meterName + "]" + " has a formulaic circular reference");

    // Static meter
    // ------------
    if (!meterName.startsWith("$")) {
      // recurs was incremented on entry, so a call from calc runs at level 1 and each nested
      // dynamic formula adds one; past ten levels it throws before any query. For a plain meter
      // the change is the difference of the meter's own counts at the two dates.
      double v = componentDelta(assetID, meterName, d1, d2, siteID);
      // Promoted component readings are added only at the top level and only when this asset
      // counts as a platform at d1, so nested formula levels never add them.
      if (recurs == 1 && isPlatform(rap(), assetID, d1))
        v += sumPromoted(assetID, meterName, d1, d2, siteID);
      // Amounts inherited from parents the asset sat on during the window are added in every case.
      return v + sumInherited(assetID, meterName, d1, d2, siteID);
    }

    // Dynamic meter
    // -------------
    LFInstall inst = new LFInstall(rap(), assetID, d1, d2);
    // A "$" meter is summed event by event over the installation history between d1 and d2, each
    // event with its own formula.
    Vector events = inst.events();

    double v = 0;
    for (Iterator it = events.iterator(); it.hasNext();) {
      LFInstall.Event e = (LFInstall.Event)it.next();
      // An event with no end date stops the loop, so it and any later events add nothing.
      if (e.iD2 == null)
        break;
      // The formula id depends on the event's configuration fields as well as the meter name, so
      // one "$" meter can use different formulas in different periods.
      long pmcmformulaid = CMFormula.getDynamicFormulaID(rap(), e.iRev, e.iPathID, e.iConfigID, e.iEICatID, e.iEISerial, e.iBuildID, meterName);
      String formula = CMFormula.readFormula(rap(), pmcmformulaid);
      // Only a positive id is evaluated; any other event contributes zero.
      if (pmcmformulaid > 0)
        v += evalDynamicFormula(assetID, formula, e.iD1, e.iD2, recurs, siteID);
    }

    return v;
  }


  //------------------------------------------------------------------------------------
  // Evaluate a static-formula
  //------------------------------------------------------------------------------------
  private double evalStaticFormula(long assetID, String formula, Date effDate, String siteID) throws RapException, SQLException {
    // Each meter token in the formula is replaced by that meter's life at effDate, and the
    // resulting arithmetic text is then evaluated in the database.
    String[] names = CMFormula.getMeterNames(rap(), formula);
    for (int i=0; i < names.length; i++) {
      String name = names[i];
      // The token's first and last characters are stripped to get the meter name, and each name
      // runs a full calc, so a static formula can draw on other meters.
      double v = calc(assetID, name.substring(1, name.length()-1), effDate, siteID);
      // The whole token, wrapper characters included, is replaced by the value's Double.toString
      // text.
      formula = Rap.replace(formula, name, "" + v);
    }
    return eval(formula);
  }


  //------------------------------------------------------------------------------------
  // Evaluate a dynamic-formula
  //------------------------------------------------------------------------------------
  private double evalDynamicFormula(
    long assetID, 
    String formula, 
    Date d1, 
    Date d2, 
    int recurs, 
	String siteID) throws RapException, SQLException {
    String[] names = CMFormula.getMeterNames(rap(), formula);
    for (int i=0; i < names.length; i++) {
      String name = names[i];
      // Same substitution as the static form, but each token becomes the meter's change over
      // d1..d2 from sum, with recurs passed on so nested formulas count toward the depth limit.
      double v = sum(assetID, name.substring(1, name.length()-1), d1, d2, recurs, siteID);
      formula = Rap.replace(formula, name, "" + v);
    }
    return eval(formula);
  }


  //------------------------------------------------------------------------------------
  // Evaluate a formula
  //------------------------------------------------------------------------------------
  private double eval(String formula) throws RapException {
    try {
      double v = 0;
      String systable = rap().systable();
      // Without a system table the formula is selected bare; otherwise a from clause naming
      // rap().systable() is appended.
      if (systable == null || systable.equals(""))
        v = Double.parseDouble(rap().query("select " + formula));
      else
        v = Double.parseDouble(rap().query("select " + formula + " from " + rap().systable()));
      return v;
    } catch (Exception e) {
    }
    // Any failure, whether from the query or from parsing its text result, ends here and is
    // reported with the formula text as substituted.
    throw new RapException("Formula " + formula + " failed to evaluate");
  }


  //------------------------------------------------------------------------------------
  // Platform?
  //------------------------------------------------------------------------------------
  public static boolean isPlatform(Rap rap, long assetID, Date effDate) throws RapException {
    // An installed asset is never a platform; otherwise the asset counts as a platform unless its
    // model's installable flag equals 1.
    try {
      if (SAAsset.isInstalled(rap, assetID, effDate))
        return false;
      long modelID = 0;
      try {
        // A failed model lookup is swallowed and leaves modelID at 0 for the query below.
        modelID = SAAsset.modelID(rap, assetID, effDate);
      } catch (Exception e) {
      }
      if (rap.queryInt("select installable from PLUSACMMODEL where PLUSACMMODELID = " + modelID) != 1)
        return true;
      return false;
    } catch (Exception e) {
      // Any other failure, from isInstalled or the query, is rethrown as a RapException carrying
      // only the original's text.
      throw new RapException(e.toString());
    }
  }


  //------------------------------------------------------------------------------------
  // Sum up promoted meter readings of components installed on this asset
  //------------------------------------------------------------------------------------
  private double sumPromoted(
    long assetID, 
    String meterName, 
    Date effDate1, 
    Date effDate2, 
    String siteID) throws RapException, SQLException {

    // [compIDs]
    // ---------
    String sql =
      "select assetid, ontime, offtime " +
      "  from plusasaonoff where parentassetid = " + assetID + " " +
      "   and assetid is not null" +
      "   and lcn = 'L'" +
      "   and ontime <= " + RapDate.dbToDate(rap(), effDate2) +
      "   and (offtime is null or offtime > " + RapDate.dbToDate(rap(), effDate1) + ")" +
      "   and (offtime is null or offtime > ontime)";
    // Selects this asset's child installations flagged lcn 'L' whose period overlaps the window
    // (starting no later than effDate2, ending after effDate1 or still open), skipping periods
    // whose offtime is not after ontime.
    RapResultSet rs1 = rap().select(sql);

    // Component meterReadings promoted over 'effDate1..effDate2'
    // ----------------------------------------------------------
    double v = 0;
    // The outer finally closes rs1 even if a nested query or calculateDelta throws.
    try {
    while (rs1.next()) {
      long componentID = rs1.getLong(1);

      Date d1 = rs1.getDate(2);
      // ontime cannot be null here, because the query's ontime comparison excludes nulls; the
      // start is clipped up to effDate1.
      if (d1.getTime() < effDate1.getTime())
        d1 = effDate1;

      Date d2 = rs1.getDate(3);
      // A null offtime means still installed, so the end clips to effDate2.
      if (d2 == null || d2.getTime() > effDate2.getTime())
        d2 = effDate2;

      String sql2 =
        "select readingtype, delta, meterreadingid, reading, readingdate, 0 as plusaforecastid " +
        "  from meterreading where assetid = " + componentID +
        "   and metername = '" + sqlText(meterName) + "'" +
        "   and readingdate > " + RapDate.dbToDate(rap(), d1) +
        "   and readingdate <= " + RapDate.dbToDate(rap(), d2) +
        "   and plusapromote = 1" +
        (iExcludeMeterReadingID > 0 ? " and meterreadingid <> " + iExcludeMeterReadingID : "");
      // Readings are taken in (d1, d2], flagged plusapromote = 1, skipping the excluded reading
      // id.
      RapResultSet rs2 = rap().select(sql2);
      try {
      while (rs2.next()) {
        // DELTA rows add their stored delta; any other type adds what calculateDelta returns for
        // that reading, which runs in a separate instance.
        if (rs2.getString(1).equals("DELTA"))
          v += rs2.getDouble(2);
        else
          v += calculateDelta(rs2.getLong(3), assetID, meterName, rs2.getDouble(4), rs2.getDate(5), rs2.getLong(6), siteID);
      }
      } finally {
        // Closed per component so result sets do not pile up across the outer loop.
        rs2.close();
      }
    }
    } finally {
      rs1.close();
    }

    return v;
  }


  //------------------------------------------------------------------------------------
  // Consider anything that we have previously inherited
  // (We might have both inherited and promoted)
  //------------------------------------------------------------------------------------
  private double sumInherited(long assetID, String meterName, Date effDate1, Date effDate2, String siteID) throws RapException, SQLException {

    // Finds each period this asset was installed on a parent that overlaps the window, using the
    // same overlap test as sumPromoted but from the child side.
    String sql =
      "select plusasaonoffid, parentassetid, ontime, offtime " +
      "  from plusasaonoff where assetid = " + assetID +
      "   and parentassetid is not null" +
      "   and ontime <= " + RapDate.dbToDate(rap(), effDate2) +
      "   and (offtime is null or offtime > " + RapDate.dbToDate(rap(), effDate1) + ")" +
      "   and (offtime is null or offtime > ontime)";
    RapResultSet rs = rap().select(sql);
    double v = 0;
    while (rs.next()) {
      long parentAssetID = rs.getLong(2);

      Date d1 = rs.getDate(3);
      // Each installation period is clipped to the window.
      if (d1.getTime() < effDate1.getTime())
        d1 = effDate1;

      Date d2 = rs.getDate(4);
      if (d2 == null || d2.getTime() > effDate2.getTime())
        d2 = effDate2;

      // The parent's full life is computed at both clipped ends, so inheritance chains recurse up
      // through calc on each parent; e.g. 530 at d2 minus 500 at d1 adds 30.
      double v1 = calc(parentAssetID, meterName, d1, siteID);
      double v2 = calc(parentAssetID, meterName, d2, siteID);
       
      v += v2 - v1;
    }
    rs.close();
    
    return v;
  }


  //=====================================================================================
  // Component reading
  //=====================================================================================
  private class Reading {
    /**
     * Reading type column value, or ANCHOR for installation anchors and the zero fallback.
     */
    String iType;
    /**
     * Date of the reading or anchor, the point from which deltas are summed.
     */
    Date iD1;
    /**
     * Reading value or anchor count; left at 0.0 for the fallback reading.
     */
    double iCount;
  }


  //=====================================================================================
  // Component's 'core' reading (actual or installation anchor)
  // Used by 'calc' to establish component basis for cumulative delta summing
  //=====================================================================================
  private Reading componentReading(long assetID, String meterName, Date effDate, String siteID) throws RapException {

    // Actual?
    // -------
    Reading r = latestReading(assetID, meterName, "'ACTUAL'", effDate);
    // Only ACTUAL-group types qualify here; the group is passed as ready-quoted SQL list text.
    if (r != null)
      return r;

    // Installation anchor?
    // --------------------
    r = anchor(assetID, meterName, siteID);
    // The anchor is taken whatever its date, which may lie after effDate.
    if (r != null)
      return r;

    // Nothing?? Start at 0
    // --------------------
    r = new Reading();
    // With no actual and no anchor, a zero count dated at effDate makes calc sum over a window of
    // zero length.
    r.iType = "ANCHOR";
    r.iD1 = effDate;

    return r;
  }


  //=====================================================================================
  // Component delta
  // Difference of the component counts at both dates
  //=====================================================================================
  private double componentDelta(long assetID, String meterName, Date effDate1, Date effDate2, String siteID) throws RapException {

    // Equal dates return 0 without querying.
    if (effDate1.getTime() == effDate2.getTime())
      return 0;

    double v1 = componentCount(assetID, meterName, effDate1, siteID);
    double v2 = componentCount(assetID, meterName, effDate2, siteID);

    // Positive when the count grew from effDate1 to effDate2; negative when effDate2 is the
    // earlier date.
    return v2 - v1;
  }


  //=====================================================================================
  // Component count
  // Starts with a 'core' reading and sums out from there, applying deltas in sequence
  //=====================================================================================
  private double componentCount(long assetID, String meterName, Date effDate, String siteID) throws RapException {

    // Get latest 'actual' or 'delta'
    // ------------------------------
    Reading r = latestReading(assetID, meterName, "'ACTUAL', 'DELTA'", effDate);

    // Reading?
    // --------
    if (r == null) {

      // Anchor?
      // -------
      r = anchor(assetID, meterName, siteID);
      // With no actual or delta at or before effDate, the count is the anchor count, whatever the
      // anchor's date, or 0 when there is no anchor.
      if (r == null)
        return 0;

      return r.iCount;
    }

    // Actual?
    // -------
    if (r.iType.equals("ACTUAL"))
      return r.iCount;

    // Find our 'core' count (typically 'actual' or installation-'anchor')
    // -------------------------------------------------------------------
    Reading r2 = latestReading(assetID, meterName, "'ACTUAL'", effDate);
    // The latest entry is a delta, so the count comes from the latest actual, or the anchor, plus
    // the deltas recorded since.
    if (r2 == null) {
      r2 = anchor(assetID, meterName, siteID);
      // With neither an actual nor an anchor, the count is 0 and the delta rows are not summed.
      if (r2 == null)
        return 0;
    }

    // From left or right of core, sum from there
    // -------------------------------------------
    if (r2.iD1.getTime() <= effDate.getTime())
      return r2.iCount + sumDeltas(assetID, meterName, ">", r2.iD1, "<=", effDate);

    // Forward from the core, deltas after the core date up to and including effDate are added,
    // e.g. actual 1000 plus deltas 5 and 7 gives 1012; backward from a later anchor, deltas from
    // effDate up to but not including the anchor date are subtracted.
    return r2.iCount - sumDeltas(assetID, meterName, ">=", effDate, "<", r2.iD1);
  }


  //=====================================================================================
  // Find the latest reading of the given reading types
  //=====================================================================================
  private Reading latestReading(long assetID, String meterName, String readingTypeGroup, Date effDate) throws RapException {

    // readingTypeGroup is pasted into the SQL as the list of maxvalue codes, so callers pass
    // quoted text such as 'ACTUAL', 'DELTA'; reading types are matched through their READINGTYPE
    // synonyms.
    String sql =
      "select readingtype, readingdate, reading " +
      "  from meterreading where assetid = " + assetID +
      "   and metername = '" + sqlText(meterName) + "'" +
      "   and readingtype in (select value from synonymdomain where domainid = 'READINGTYPE' and maxvalue in (" + readingTypeGroup + "))" +
      "   and readingdate <= " + RapDate.dbToDate(rap(), effDate) +
      (iExcludeMeterReadingID > 0 ? " and meterreadingid <> " + iExcludeMeterReadingID : "") +
      " order by readingdate desc";

    RapResultSet rs = rap().select(sql);
    Reading r = null;
    // Only the first row of the date-descending result is used, the latest reading at or before
    // effDate; ties on the same date are ordered by the database.
    if (rs.next()) {
      r = new Reading();
      r.iType  = rs.getString(1);
      r.iD1    = rs.getDate(2);
      r.iCount = rs.getDouble(3);
    }
    rs.close();

    return r;
  }


  //=====================================================================================
  // Find installation anchor
  //=====================================================================================
  private Reading anchor(long assetID, String meterName, String siteID) throws RapException {

    // Reads the anchor date and count from the asset's meter row for the given site, joining asset
    // to assetmeter by assetnum.
    String sql =
      "select m.plusaanchordate, m.plusaanchorcount " +
      "  from asset a, assetmeter m where a.assetid = " + assetID +
      "   and m.assetnum = a.assetnum" +
      "   and m.metername = '" + sqlText(meterName) + "'" +
      "   and m.siteid = '" + sqlText(siteID) + "'";

    RapResultSet rs = rap().select(sql);
    Reading r = null;
    // Only the first matching row is used; with no row the result is null.
    if (rs.next()) {
      r = new Reading();
      r.iType  = "ANCHOR";
      r.iD1    = rs.getDate(1);
      r.iCount = rs.getDouble(2);
    }
    rs.close();

    return r;
  }


  //=====================================================================================
  // Sum deltas
  //=====================================================================================
  private double sumDeltas(
    long assetID, 
    String meterName, 
    String logic1, 
    Date d1, 
    String logic2, 
    Date d2) throws RapException {

    // logic1 and logic2 are comparison operators inserted verbatim, letting callers choose open or
    // closed bounds at each end.
    String sql =
      "select sum(delta) " +
      "  from meterreading where assetid = " + assetID +
      "   and metername = '" + sqlText(meterName) + "'" +
      "   and readingtype in (select value from synonymdomain where domainid = 'READINGTYPE' and maxvalue in ('DELTA'))" +
      "   and readingdate " + logic1 + " " + RapDate.dbToDate(rap(), d1) +
      "   and readingdate " + logic2 + " " + RapDate.dbToDate(rap(), d2);

    RapResultSet rs = rap().select(sql);
    double v = 0;
    // v stays 0 when no row comes back.
    if (rs.next())
      v = rs.getDouble(1);
    rs.close();

    return v;
  }


  //=====================================================================================
  // Declare meterReading
  //=====================================================================================
  public void declare(
    long meterReadingID, 
    String action,
    String siteID) throws RapException, SQLException {

    // Declared meterReading
    // ---------------------
    String sql =
      "select assetid, metername, readingtype, reading, readingdate " +
      "  from meterreading where meterreadingid = " + meterReadingID;

    // Loads the declared reading; any type is accepted here, but only non-DELTA readings go on to
    // adjust the next delta.
    RapResultSet rs = rap().select(sql);
    if (!rs.next()) {
      rs.close();
      throw new RapException("Couldn't find Actual MeterReading " + meterReadingID);
    }

    long assetID = rs.getLong(1);
    String meterName = rs.getString(2);
    String readingType = rs.getString(3);
    double priorReading = rs.getDouble(4);
    Date effDate = rs.getDate(5);
    rs.close();

    // Only the exact text DELTA returns early.
    if (readingType.equals("DELTA"))
      return;

    // Next meterReading (actual or delta)
    // -----------------------------------
    String sql2 =
      "select meterreadingid, readingtype, delta " +
      "  from meterreading where assetid = " + assetID +
      "   and metername = '" + sqlText(meterName) + "'" +
      "   and readingtype in (select value from synonymdomain where domainid = 'READINGTYPE' and maxvalue in ('ACTUAL', 'DELTA'))" +
      "   and readingdate > " + RapDate.dbToDate(rap(), effDate) +
      " order by readingdate asc";

    // The first row in ascending date order is the reading right after the declared one.
    RapResultSet rs2 = rap().select(sql2);
    if (!rs2.next()) {
      rs2.close();
      return;
    }

    long meterReadingID2 = rs2.getLong(1);
    String readingType2 = rs2.getString(2);
    double v1 = rs2.getDouble(3);
    rs2.close();

    // If the next reading is not a delta, there is nothing to rebalance.
    if (!readingType2.equals("DELTA"))
      return;

    // Recalculate
    // -----------
    double v2 = calculateDelta(meterReadingID, assetID, meterName, priorReading, effDate, 0, siteID);

    // v2 is the declared reading minus the life computed without it; Insert subtracts it from the
    // next delta and Delete adds it back, keeping the count at the next reading fixed. With life
    // 1180 and reading 1200, v2 is 20, so a next delta of 50 becomes 30 (1200 + 30 = 1180 + 50); a
    // later delete turns 30 back into 50. Other actions change nothing.
    if (action.equalsIgnoreCase("Insert"))
      rap().update("update meterreading " +
                   "  set delta = " + (v1 - v2) +
                   " where meterreadingid = " + meterReadingID2);

    else if (action.equalsIgnoreCase("Delete"))
      rap().update("update meterreading " +
                   "  set delta = " + (v1 + v2) +
                   " where meterreadingid = " + meterReadingID2);
  }


  //=====================================================================================
  // CalculateDelta
  //=====================================================================================
  public double calculateDelta(
    long meterReadingID,
	String siteID)  throws RapException, SQLException {


    // Actual meterReading
    // -------------------
    String sql =
      "select assetid, metername, reading, readingdate, 0 as plusaforecastid " +
      "  from meterreading where meterreadingid = " + meterReadingID +
      "   and readingtype in (select value from synonymdomain where domainid = 'READINGTYPE' and maxvalue in ('ACTUAL'))";
    // Only rows whose type maps to ACTUAL match, so an id of another type throws as not found; the
    // forecast id is selected as the constant 0.
    RapResultSet rs = rap().select(sql);
    if (!rs.next()) {
      rs.close();
      throw new RapException("Couldn't find Actual MeterReading " + meterReadingID);
    }

    long assetID = rs.getLong(1);
    String meterName = rs.getString(2);
    double priorReading = rs.getDouble(3);
    Date effDate = rs.getDate(4);
    long forecastID = rs.getLong(5);
    rs.close();

    return calculateDelta(meterReadingID, assetID, meterName, priorReading, effDate, forecastID, siteID);
  }


  //=====================================================================================
  // CalculateDelta
  //=====================================================================================
  public double calculateDelta(
    long meterReadingID,
    long assetID,
    String meterName,
    double priorReading,
    Date effDate,
    long forecastID,
	String siteID) throws RapException, SQLException {

    // A fresh instance sets its own exclusion fields, so this instance's state survives when it is
    // called mid-calculation from sumPromoted; excluding meterReadingID keeps the reading from
    // counting toward the life it is compared with.
    double newReading = new LFCalculateLife(rap()).calculateLife(assetID, meterName, effDate, meterReadingID,forecastID,siteID);

    // Positive when the recorded reading is above the computed life, e.g. 1200 - 1180 = 20.
    return priorReading - newReading;
  }


  //=====================================================================================
  // Find the end-item on which 'assetID' was located, on 'effDate'
  //=====================================================================================
  public static long getEndItemAssetID(Rap rap, long assetID, Date effDate) throws RapException, SQLException { 
    // Finds a parent whose installation is open at effDate; a result of 0 is taken as no parent.
    long parentAssetID = rap.queryLong(
      "select parentassetid from plusasaonoff where assetid = " + assetID +
      "   and parentassetid is not null" +
      "   and ontime <= " + RapDate.dbToDate(rap, effDate) +
      "   and (offtime is null or offtime > " + RapDate.dbToDate(rap, effDate) + ")" +
      "   and (ontime <= offtime or offtime is null)");
    // Recurses on the parent, so the result is the topmost asset in the chain at that date.
    if (parentAssetID != 0)
      return getEndItemAssetID(rap, parentAssetID, effDate);
    return assetID;
  }
}
