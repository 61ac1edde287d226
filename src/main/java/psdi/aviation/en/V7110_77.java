/*
 * Upgrade step whose init names the script, adds two columns to WORKORDER through newPColumns and
 * lists three views. Its process() runs the inherited steps first, then clones the WOTRACK app as
 * PLUSAWO and adds a menu row for it under the WO module.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_77 extends AutoUpgradeTemplateIS {

    public V7110_77(Connection conn) throws Exception {
        super(conn);
    }

    public V7110_77(Connection conn, PrintStream logStream) throws Exception {
        super(conn, logStream);
    }


    public V7110_77(Connection conn, HashMap symbolMap, PrintStream logStream) throws Exception {
        super(conn, symbolMap, logStream);
    }

    @Override
    protected void init() throws Exception {
        scriptFileName = "V7110_77";
        String[] columns = new String[2];
        columns[0] = "WORKORDER";
        columns[1] = "PLUSAREFERENCE";
        String[] columns2 = new String[2];
        columns2[0] = "WORKORDER";
        columns2[1] = "PLUSAREFERENCEID";
        // These rows hold only two names, a table and a column, rather than the four-name rows
        // used in other steps.
        newPColumns = new String[2][2];
        newPColumns[0] = columns;
        newPColumns[1] = columns2;
        String[] cv = {"WOACTIVITY", "WOCHANGE", "WORELEASE"};
        changeViews = cv;
    }

    @Override
    protected void process() throws Exception {
        // Calling super.process() first runs the inherited steps before the app and menu work
        // below. V7110_79 leaves this call out.
        super.process();

        // PLUSAWO is cloned from WOTRACK before the menu row that names PLUSAWO is added below.
        addClonedApp("WOTRACK", "PLUSAWO", "Work Order Tracking (CM)");
        // get the next position in the current menu system
        String position = menuGetNextPosition("MODULE", "WO", "11240");
        // Add the menu
        menuAddRow("MODULE", "WO", "APP", "PLUSAWO", position, "0", null);
    }
}
