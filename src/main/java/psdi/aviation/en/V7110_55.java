/*
 * Lists, in init, the TICKET columns this step brings in, split between newPColumns and
 * sameasNPcolumns, plus two text search indexes. Because the indexes depend on dbIn, that field is
 * read during init.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_55  extends AutoUpgradeTemplateIS {
    /**
     * Constructor
     */
    public V7110_55(Connection con) throws Exception {
      super(con);
    }

    /**
     * Constructor
     */
    public V7110_55(Connection con, PrintStream pout) throws Exception {
      super(con, pout);
    }

    /**
     * Constructor
     */
    public V7110_55(Connection con, HashMap hm, PrintStream pout) throws Exception {
      super(con, hm, pout);
    }

    /*
     * Define the information used during the process.
     */
    protected void init() throws Exception {
      scriptFileName = "V7110_55";

      // Two-part rows name only the table and column. Four-part rows add a second table and
      // column, such as PLUSALOGENTRY.TRIPNUM for PLUSATRIPNUM.
      newPColumns = new String[][]{
                                  {"TICKET", "PLUSACOMPONENT"},
                                  {"TICKET", "PLUSALOGENTRYID", "PLUSALOGENTRY", "PLUSALOGENTRYID"},
                                  {"TICKET", "PLUSAMAINTRECOM"},
                                  {"TICKET", "PLUSAMECHCOMMENTS"},
                                  {"TICKET", "PLUSAOPCOMMENTS"},
                                  {"TICKET", "PLUSAPOSITION"},
                                  {"TICKET", "PLUSASTATUS"},
                                  {"TICKET", "PLUSATRIPNUM", "PLUSALOGENTRY", "TRIPNUM"},
                                  {"TICKET", "PLUSAWONUM", "WORKORDER", "WONUM"}
                                 };

      // The two LONGDESCRIPTION entries go with PLUSAMECHCOMMENTS and PLUSAOPCOMMENTS, the same
      // columns that the text indexes below cover.
      sameasNPcolumns = new String[][]{{"TICKET", "PLUSACMITEM"}, 
                                       {"TICKET", "PLUSAMECHCOMMENTS_LONGDESCRIPTION"},
                                       {"TICKET", "PLUSAOPCOMMENTS_LONGDESCRIPTION"}
                                      };

      // Text search indexes are skipped for database type 3.
      if (dbIn != 3) {
          // When dbIn is 3, this array is left unassigned, so no text search index is listed for
          // that database type.
          newTextSearchIndexArray = new String[][]{{"ticket", "plusamechcomments", "5"}, 
              {"ticket", "plusaopcomments", "6"}
          };
      }
      
    }
}
