/*
 * Lists, in init, two ASSETMETER columns, PLUSASYSTEMCOUNT and PLUSAACTUALCOUNT, as
 * sameasNPcolumns entries for the inherited template.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.AutoUpgradeTemplate;

public class V7110_52 extends AutoUpgradeTemplate {
  /**
   * Constructor
   */
  public V7110_52(Connection con) throws Exception {
    super(con);
  }

  /**
   * Constructor
   */
  public V7110_52(Connection con, PrintStream pout) throws Exception {
    super(con, pout);
  }

  /**
   * Constructor
   */
  public V7110_52(Connection con, HashMap hm, PrintStream pout) throws Exception {
    super(con, hm, pout);
  }

  /*
   * Define the information used during the process.
   */
  protected void init() throws Exception {
    scriptFileName = "V7110_52";

    // Each two-part row names a table and one of its columns.
    sameasNPcolumns = new String[][]{
            {"ASSETMETER", "PLUSASYSTEMCOUNT"},
            {"ASSETMETER", "PLUSAACTUALCOUNT"}
         };
  }
}
