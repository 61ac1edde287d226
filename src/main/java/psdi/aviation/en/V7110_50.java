/*
 * Declares, in init, ORGID and SITEID columns for seven PLUSASA tables, and leaves the upgrade
 * work to the inherited template. The constructors only pass their arguments to it.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.AutoUpgradeTemplate;

public class V7110_50 extends AutoUpgradeTemplate {
  /**
   * Constructor
   */
  public V7110_50(Connection con) throws Exception {
    super(con);
  }

  /**
   * Constructor
   */
  public V7110_50(Connection con, PrintStream pout) throws Exception {
    super(con, pout);
  }

  /**
   * Constructor
   */
  public V7110_50(Connection con, HashMap hm, PrintStream pout) throws Exception {
    super(con, hm, pout);
  }

  /*
   * Define the information used during the process.
   */
  protected void init() throws Exception {
    scriptFileName = "V7110_50";

    // Rows come in a pair for each table, both in the four-part form of table, column, second
    // table and second column. ORGID is paired with ORGANIZATION.ORGID and SITEID with
    // SITE.SITEID.
    newPColumns = new String[][]{

      {"PLUSASAPMACTION", "ORGID", "ORGANIZATION", "ORGID"},
      {"PLUSASAPMACTION", "SITEID", "SITE", "SITEID"},
      {"PLUSASAONOFF", "ORGID", "ORGANIZATION", "ORGID"},
      {"PLUSASAONOFF", "SITEID", "SITE", "SITEID"},
      {"PLUSASAASSETCAT", "ORGID", "ORGANIZATION", "ORGID"},
      {"PLUSASAASSETCAT", "SITEID", "SITE", "SITEID"},
      {"PLUSASAASSETSN", "ORGID", "ORGANIZATION", "ORGID"},
      {"PLUSASAASSETSN", "SITEID", "SITE", "SITEID"},
      {"PLUSASAEIREG", "ORGID", "ORGANIZATION", "ORGID"},
      {"PLUSASAEIREG", "SITEID", "SITE", "SITEID"},
      {"PLUSASAEICONFIG", "ORGID", "ORGANIZATION", "ORGID"},
      {"PLUSASAEICONFIG", "SITEID", "SITE", "SITEID"},
      {"PLUSASANONSERIAL", "ORGID", "ORGANIZATION", "ORGID"},
      {"PLUSASANONSERIAL", "SITEID", "SITE", "SITEID"}
    };
  }
}
