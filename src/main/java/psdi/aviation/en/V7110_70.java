/*
 * Upgrade step configured entirely in init: it names the script, lists PLUSACMVBUILD in
 * changeViews and fills sameasNPcolumns, leaving execution to the inherited template.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_70 extends AutoUpgradeTemplateIS {

    public V7110_70(Connection conn) throws Exception {
        super(conn);
    }

    public V7110_70(Connection conn, PrintStream logStream) throws Exception {
        super(conn, logStream);
    }

    public V7110_70(Connection conn, HashMap symbolMap, PrintStream logStream) throws Exception {
        super(conn, symbolMap, logStream);
    }

    @Override
    protected void init() throws Exception {
        scriptFileName = "V7110_70";
        changeViews = new String[]{"PLUSACMVBUILD"};
        // Each row holds four names, a table and column and then a second table and column. Here
        // they pair PLUSATRASSET.ASSETNUM with ASSET.ASSETNUM and PLUSATRASSET.WONUM with
        // WORKORDER.WONUM.
        sameasNPcolumns = new String[][]{{"PLUSATRASSET", "ASSETNUM", "ASSET", "ASSETNUM"}, {"PLUSATRASSET", "WONUM", "WORKORDER", "WONUM"}};
    }
}
