/*
 * Upgrade step that only names its script in init and sets no views, columns or process()
 * override, so all of its work comes from the inherited template and that script name.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.AutoUpgradeTemplate;

public class V7110_68 extends AutoUpgradeTemplate {

    public V7110_68(Connection conn) throws Exception {
        super(conn);
    }

    public V7110_68(Connection conn, PrintStream logStream) throws Exception {
        super(conn, logStream);
    }


    public V7110_68(Connection conn, HashMap symbolMap, PrintStream logStream) throws Exception {
        super(conn, symbolMap, logStream);
    }

    @Override
    protected void init() throws Exception {
        scriptFileName = "V7110_68";
    }
}
