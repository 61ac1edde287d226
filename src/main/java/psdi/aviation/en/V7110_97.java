/*
 * Upgrade step that only supplies data to AutoUpgradeTemplateIS. Through newPColumns it declares
 * ORGID and SITEID persistent columns on PLUSALFDEFERRAL and PLUSALFEVTOFFSET.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * Add orgid and siteid columns to the PLUSALF tables
 */

public class V7110_97 extends AutoUpgradeTemplateIS {
    public V7110_97(Connection dbCon) throws Exception {
        super(dbCon);
    }

    public V7110_97(Connection dbCon, PrintStream outFile) throws Exception {
        super(dbCon, outFile);
    }

    public V7110_97(Connection dbCon, HashMap parms, PrintStream outFile)
            throws Exception {
        super(dbCon, parms, outFile);
    }

    protected void init() throws Exception {
        scriptFileName = "V7110_97";

        // new persistent columns
        newPColumns = new String[][]

                      {{"PLUSALFDEFERRAL", "ORGID", "ORGANIZATION", "ORGID"},
                      {"PLUSALFDEFERRAL", "SITEID", "SITE", "SITEID"},
                      {"PLUSALFEVTOFFSET", "ORGID", "ORGANIZATION", "ORGID"},
                      {"PLUSALFEVTOFFSET", "SITEID", "SITE", "SITEID"}
                      };
    }

}
