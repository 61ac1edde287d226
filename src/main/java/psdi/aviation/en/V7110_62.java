/*
 * Sets only changeViews, to PLUSACM, PROBLEM, INCIDENT and SR, for the inherited
 * AutoUpgradeTemplate. With no process override and no columns listed, every step taken comes from
 * the parent class.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * rebuild the PLUSACM, PROBLEM, INCIDENT and SR views
 */
public class V7110_62 extends AutoUpgradeTemplate implements UpgConstants {

	public V7110_62(Connection con) throws Exception {
		super(con);
	}

	public V7110_62(Connection con, PrintStream logStream) throws Exception {
		super(con, logStream);
	}

	public V7110_62(Connection con, HashMap params, PrintStream logStream) throws Exception {
		super(con, params, logStream);
	}

	@Override
	protected void init() throws Exception {
		scriptFileName = "V7110_62";
		changeViews = new String[]{"PLUSACM","PROBLEM","INCIDENT","SR"};
	}

}
