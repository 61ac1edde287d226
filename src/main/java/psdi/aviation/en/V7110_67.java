/*
 * Upgrade step whose init names the script and lists PLUSALOGTRIP as its one changed view. It has
 * no process() of its own, so the inherited template decides what is done with these settings.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V7110_67 extends AutoUpgradeTemplate implements UpgConstants {

    public V7110_67(Connection conn) throws Exception {
        super(conn);
    }

    public V7110_67(Connection conn, PrintStream logStream) throws Exception {
        super(conn, logStream);
    }

    public V7110_67(Connection conn, HashMap symbolMap, PrintStream logStream) throws Exception {
        super(conn, symbolMap, logStream);
    }

    @Override
    protected void init() throws Exception {
        scriptFileName = "V7110_67";
        String[] cv = {"PLUSALOGTRIP",};
        changeViews = cv;
    }
}
