/*
 * Upgrade step configured in init. It names the script, puts one row into newPColumns and lists
 * four views in changeViews, and leaves execution to the inherited template.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_72 extends AutoUpgradeTemplateIS {

    public V7110_72(Connection conn) throws Exception {
        super(conn);
    }

    public V7110_72(Connection conn, PrintStream logStream) throws Exception {
        super(conn, logStream);
    }


    public V7110_72(Connection conn, HashMap symbolMap, PrintStream logStream) throws Exception {
        super(conn, symbolMap, logStream);
    }

    @Override
    protected void init() throws Exception {
        scriptFileName = "V7110_72";
        // Builds one four-name row: table TICKET and column PLUSAASSETID, then table ASSET and
        // column ASSETID. The 1-by-4 array created below holds exactly this row.
        String[] columns = new String[4];
        columns[0] = "TICKET";
        columns[1] = "PLUSAASSETID";
        columns[2] = "ASSET";
        columns[3] = "ASSETID";
        newPColumns = new String[1][4];
        newPColumns[0] = columns;
        // The four views are PLUSACM, PROBLEM, INCIDENT and SR.
        String[] cv = {"PLUSACM", "PROBLEM", "INCIDENT", "SR"};
        changeViews = cv;
    }
}
