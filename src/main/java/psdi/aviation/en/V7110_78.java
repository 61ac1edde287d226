/*
 * Upgrade step configured in init. It names the script and fills sameasNPcolumns,
 * newPNotNullColumns and newPColumns, and leaves execution to the inherited template.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_78 extends AutoUpgradeTemplateIS {

    public V7110_78(Connection conn) throws Exception {
        super(conn);
    }

    public V7110_78(Connection conn, PrintStream logStream) throws Exception {
        super(conn, logStream);
    }


    public V7110_78(Connection conn, HashMap symbolMap, PrintStream logStream) throws Exception {
        super(conn, symbolMap, logStream);
    }

    @Override
    protected void init() throws Exception {
        scriptFileName = "V7110_78";
        // Three rows are defined: ASSET.PLUSAPOSITION paired with PLUSASAONOFF.POSITION,
        // ASSET.PLUSAROWCOLOR on its own, and PLUSASAONOFF.INSTALLASSET paired with
        // ASSET.ASSETNUM.
        String[][] ncols = {{"ASSET", "PLUSAPOSITION", "PLUSASAONOFF", "POSITION"}, {"ASSET", "PLUSAROWCOLOR"}, {"PLUSASAONOFF", "INSTALLASSET", "ASSET", "ASSETNUM"}};
        sameasNPcolumns = ncols;
        // init new not-null column arrays
        String[] columns = new String[3];
        // The third entry, "0", is carried as a string like the table and column names.
        columns[0] = "ASSETMETER";
        columns[1] = "PLUSAISDEFAULT";
        columns[2] = "0";
        newPNotNullColumns = new String[1][3];
        newPNotNullColumns[0] = columns;
        // This four-name row is table PLUSACMBUILD and column ORGID, then table ORGANIZATION and
        // column ORGID.
        String[] columns3 = new String[4];
        columns3[0] = "PLUSACMBUILD";
        columns3[1] = "ORGID";
        columns3[2] = "ORGANIZATION";
        columns3[3] = "ORGID";
        newPColumns = new String[1][4];
        newPColumns[0] = columns3;
    }
}
