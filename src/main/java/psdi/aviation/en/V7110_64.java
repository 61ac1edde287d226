/*
 * Lists four column names, all on MAXVARINPUT, in sameasNPcolumns for the inherited
 * AutoUpgradeTemplate. The class has no process override, so acting on them is left to the parent
 * class.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.AutoUpgradeTemplate;

/**
 * Add the new non-persistent MAXVARINPUT columns.
 */
public class V7110_64 extends AutoUpgradeTemplate {

	public V7110_64(Connection con) throws Exception {
		super(con);
	}

	public V7110_64(Connection con, PrintStream logStream) throws Exception {
		super(con, logStream);
	}

	public V7110_64(Connection con, HashMap params, PrintStream logStream) throws Exception {
		super(con, params, logStream);
	}

	@Override
	protected void init() throws Exception {
		scriptFileName = "V7110_64";
        // Each entry is a two-element pair with the table name first and the column name second.
        sameasNPcolumns = new String[][]{
        	{"MAXVARINPUT", "PLUSADEFLABELSYS"},
        	{"MAXVARINPUT", "PLUSALABELWIDTH"},
        	{"MAXVARINPUT", "PLUSAPOSCODEWIDTH"},
        	{"MAXVARINPUT", "PLUSAEBNFCONTROL"}
        };
	}
}
