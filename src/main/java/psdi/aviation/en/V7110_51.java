/*
 * Sets, in init, the PLUSACREW columns this step handles, using the industry-solution template
 * rather than the plain one.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_51 extends AutoUpgradeTemplateIS {
  /**
   * Constructor
   */
  public V7110_51(Connection con) throws Exception {
    super(con);
  }

  /**
   * Constructor
   */
  public V7110_51(Connection con, PrintStream pout) throws Exception {
    super(con, pout);
  }

  /**
   * Constructor
   */
  public V7110_51(Connection con, HashMap hm, PrintStream pout) throws Exception {
    super(con, hm, pout);
  }

  /*
   * Define the information used during the process.
   */
  protected void init() throws Exception {
    scriptFileName = "V7110_51";

    // Each row holds a table, a column and a third value, which here is DEFAULT for both LOGID and
    // ASSETNUM.
    newPNotNullColumns = new String[][]{
        {"PLUSACREW", "LOGID", "DEFAULT"},
        {"PLUSACREW", "ASSETNUM", "DEFAULT"}};

   // Unlike the four-part rows elsewhere, this row names only the table and the column.
   newPColumns = new String[][]{{"PLUSACREW", "UTILIZATION"}};
}

}
