/*
 * Names one PLUSASANONSERIAL column, WONUM, in init for the inherited template to act on.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.AutoUpgradeTemplate;

public class V7110_53 extends AutoUpgradeTemplate {
  /**
   * Constructor
   */
  public V7110_53(Connection con) throws Exception {
    super(con);
  }

  /**
   * Constructor
   */
  public V7110_53(Connection con, PrintStream pout) throws Exception {
    super(con, pout);
  }

  /**
   * Constructor
   */
  public V7110_53(Connection con, HashMap hm, PrintStream pout) throws Exception {
    super(con, hm, pout);
  }

  /*
   * Define the information used during the process.
   */
  protected void init() throws Exception {
    scriptFileName = "V7110_53";

    // This sameasNPcolumns row uses the four-part form and adds WORKORDER.WONUM after the table
    // and column. Other files give such rows only two parts.
    sameasNPcolumns = new String[][]{{"PLUSASANONSERIAL", "WONUM", "WORKORDER", "WONUM"}};
  }
}
