/*
 * Upgrade step configured in init. It names the script, fills newPNotNullColumns with one row and
 * sameasNPcolumns with two, and leaves execution to the inherited template.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_74 extends AutoUpgradeTemplateIS {

    public V7110_74(Connection conn) throws Exception {
        super(conn);
    }

    public V7110_74(Connection conn, PrintStream logStream) throws Exception {
        super(conn, logStream);
    }

    public V7110_74(Connection conn, HashMap symbolMap, PrintStream logStream) throws Exception {
        super(conn, symbolMap, logStream);
    }

    @Override
    protected void init() throws Exception {
        scriptFileName = "V7110_74";
        // A newPNotNullColumns row holds a table, a column and a third value kept as a string,
        // here ASSETMETER, PLUSAISESTIMATED and "0".
        String[] columns = new String[3];
        columns[0] = "ASSETMETER";
        columns[1] = "PLUSAISESTIMATED";
        columns[2] = "0";
        newPNotNullColumns = new String[1][3];
        newPNotNullColumns[0] = columns;
        // sameasNPcolumns rows come in two shapes, two names (table and column) or four (adding a
        // second table and column), and this array mixes both.
        String[][] ncols = {{"ASSET", "PLUSAISLINEAR"}, {"ASSET", "PLUSABUILDID", "PLUSACMBUILD", "PLUSACMBUILDID"}};
        sameasNPcolumns = ncols;
    }
}
