/*
 * Adds one PLUSAOFFSETS row to MAXVARS for each organization, then raises the MAXVARSID sequence
 * past the new IDs. init names the variable in sameasNPcolumns, and process does the data work
 * only when dbIn is 2. IDs are counted up from the current maximum, so the inserts must run before
 * the sequence update.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.script.AutoUpgradeTemplate;

public class V7110_49 extends AutoUpgradeTemplate {
  /**
   * Constructor
   */
  public V7110_49(Connection con) throws Exception {
    super(con);
  }

  /**
   * Constructor
   */
  public V7110_49(Connection con, PrintStream pout) throws Exception {
    super(con, pout);
  }

  /**
   * Constructor
   */
  public V7110_49(Connection con, HashMap hm, PrintStream pout) throws Exception {
    super(con, hm, pout);
  }

  /*
   * Define the information used during the process.
   */
  protected void init() throws Exception {
    scriptFileName = "V7110_49";
    sameasNPcolumns = new String[][] {
            {"MAXVARINPUT", "PLUSAOFFSETS"}
         };
  }

  @Override
  protected void process() throws Exception {
    // Only runs for database type 2.
    if (dbIn == 2) {

      Statement stmt = con.createStatement();
      ResultSet rs = null;
      try {

      ArrayList updSql = new ArrayList();

      // Find max ID from MAXVARS to add new records
      rs = stmt.executeQuery("select max(maxvarsid) from maxvars");
      rs.next();
      int currentMaxId = rs.getInt(1);
      rs.close();

      // Add one PLUSAOFFSETS variable per organization
      rs = stmt.executeQuery("select organizationid FROM  organization");

      while (rs.next()) {
          String orgid = rs.getString(1).toUpperCase();
          // Pre-increment gives each organization the next free ID: with a maximum of 40 and three
          // organizations, the rows get 41, 42 and 43.
          int thisId = ++currentMaxId;
          updSql.add(
                  "INSERT INTO  maxvars      ( varname ,    varvalue ,    orgid ,    maxvarsid )  " +
                  "SELECT    'PLUSAOFFSETS',    '0',    orgid,    " + thisId + " FROM  organization where organizationid = " + orgid);
      }
      rs.close();

      // The inserts are gathered first and run only after every organization row has been read and
      // the result set closed.
      if (!updSql.isEmpty()) {
        executeSql(updSql);
        updSql.clear();
      }

      //
      // increase the max reserved value for the MAXVARS ID
      //
      updSql.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) " +
              "where tbname='MAXVARS' and name='MAXVARSID'");

      if (!updSql.isEmpty()) {
        executeSql(updSql);
        updSql.clear();
      }
      } finally {
        // This covers an exception thrown during a read; closing a result set that is already
        // closed does nothing.
        if (rs != null) {
          rs.close();
        }
        stmt.close();
      }
    }
  }
}
