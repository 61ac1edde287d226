/*
 * Upgrade step configured in init. It names the script, puts one row into newPColumns and lists
 * four views in changeViews, and leaves execution to the inherited template.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_76 extends AutoUpgradeTemplateIS {

    public V7110_76(Connection conn) throws Exception {
        super(conn);
    }

    public V7110_76(Connection conn, PrintStream logStream) throws Exception {
        super(conn, logStream);
    }


    public V7110_76(Connection conn, HashMap symbolMap, PrintStream logStream) throws Exception {
        super(conn, symbolMap, logStream);
    }

    @Override
    protected void init() throws Exception {
        scriptFileName = "V7110_76";
        // Builds one four-name row: table TICKET and column PLUSACATID, then table PLUSACACAT and
        // column PLUSACACATID, held in the 1-by-4 array created below.
        String[] columns = new String[4];
        columns[0] = "TICKET";
        columns[1] = "PLUSACATID";
        columns[2] = "PLUSACACAT";
        columns[3] = "PLUSACACATID";
        newPColumns = new String[1][4];
        newPColumns[0] = columns;
        // The views are PLUSACM, PROBLEM, INCIDENT and SR, the same list as in V7110_72.
        String[] cv = {"PLUSACM", "PROBLEM", "INCIDENT", "SR"};
        changeViews = cv;
    }
}
