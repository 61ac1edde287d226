/*
 * Upgrade step that clones the MULTISITE app as PLUSAORG and adds a menu row for it under the
 * SETUP module. init sets only the script name.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_79 extends AutoUpgradeTemplateIS {

    public V7110_79(Connection conn) throws Exception {
        super(conn);
    }

    public V7110_79(Connection conn, PrintStream logStream) throws Exception {
        super(conn, logStream);
    }


    public V7110_79(Connection conn, HashMap symbolMap, PrintStream logStream) throws Exception {
        super(conn, symbolMap, logStream);
    }

    @Override
    protected void init() throws Exception {
        scriptFileName = "V7110_79";
    }

    @Override
    protected void process() throws Exception {
        // Because process() is overridden without calling super.process(), only the clone and menu
        // steps below run in this method.
        addClonedApp("MULTISITE", "PLUSAORG", "Organizations (CM)");
        // get the next position in the current menu system
        String position = menuGetNextPosition("MODULE", "SETUP", "10140");
        // Add the menu
        menuAddRow("MODULE", "SETUP", "APP", "PLUSAORG", position, "0", null);
    }

}
