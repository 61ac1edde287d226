/*
 * Declares, in init, the new columns for PLUSALFEVENT and PLUSALFPMACTION that the inherited
 * upgrade template acts on. Each constructor only passes its arguments up.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.AutoUpgradeTemplate;

public class V7110_48 extends AutoUpgradeTemplate {
  /**
   * Constructor
   */
  public V7110_48(Connection con) throws Exception {
    super(con);
  }

  /**
   * Constructor
   */
  public V7110_48(Connection con, PrintStream pout) throws Exception {
    super(con, pout);
  }

  /**
   * Constructor
   */
  public V7110_48(Connection con, HashMap hm, PrintStream pout) throws Exception {
    super(con, hm, pout);
  }

  /*
   * Define the information used during the process.
   */
  protected void init() throws Exception {
    scriptFileName = "V7110_48";

    // Each row names a table and a new column, then a second table and column: ORGANIZATION.ORGID,
    // SITE.SITEID and SETS.SETID.
    newPColumns = new String[][]{

        {"PLUSALFEVENT", "ORGID", "ORGANIZATION", "ORGID"},
        {"PLUSALFEVENT", "SITEID", "SITE", "SITEID"},
        {"PLUSALFPMACTION", "ITEMSETID", "SETS", "SETID"}

    };
  }
}
