/*
 * Upgrade step that only supplies data to AutoUpgradeTemplateIS. Through the inherited newPColumns
 * array it declares new persistent ORGID columns on nine PLUSATR tables, and SITEID columns on
 * PLUSATRASSET and PLUSATRASSETSTAT.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * Add orgid and siteid columns to the PLUSATR tables
 */

public class V7110_96 extends AutoUpgradeTemplateIS {
    public V7110_96(Connection dbCon) throws Exception {
        super(dbCon);
    }

    public V7110_96(Connection dbCon, PrintStream outFile) throws Exception {
        super(dbCon, outFile);
    }

    public V7110_96(Connection dbCon, HashMap parms, PrintStream outFile)
            throws Exception {
        super(dbCon, parms, outFile);
    }

    protected void init() throws Exception {
        scriptFileName = "V7110_96";
        // new persistent columns
        newPColumns = new String[][] {
                          {"PLUSATR", "ORGID", "ORGANIZATION", "ORGID"},
                          {"PLUSATRASSET", "ORGID", "ORGANIZATION", "ORGID"},
                          {"PLUSATRASSET", "SITEID", "SITE", "SITEID"},
                          {"PLUSATRASSETSTAT", "ORGID", "ORGANIZATION", "ORGID"},
                          {"PLUSATRASSETSTAT", "SITEID", "SITE", "SITEID"},
                          {"PLUSATRBUILD", "ORGID", "ORGANIZATION", "ORGID"},
                          {"PLUSATRBUILDITEM", "ORGID", "ORGANIZATION", "ORGID"},
                          {"PLUSATRCAT", "ORGID", "ORGANIZATION", "ORGID"},
                          {"PLUSATREVENT", "ORGID", "ORGANIZATION", "ORGID"},
                          {"PLUSATRMODEL", "ORGID", "ORGANIZATION", "ORGID"},
                          {"PLUSATRSTATUS", "ORGID", "ORGANIZATION", "ORGID"}
                      };
    }

}
