/*
 * Declares its change only through fields of the inherited AutoUpgradeTemplateIS. init lists the
 * column PLUSAPROBLEM on TICKET in newPColumns and the views PLUSACM, PROBLEM, INCIDENT and SR in
 * changeViews, and the class has no process override.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * add plusaproblem field to ticket table
 */
public class V7110_61 extends AutoUpgradeTemplateIS implements UpgConstants {

	/**
	 * Each constructor only forwards its arguments to the parent constructor.
	 */
	public V7110_61(Connection con) throws Exception {
		super(con);
	}

	public V7110_61(Connection con, PrintStream logStream) throws Exception {
		super(con, logStream);
	}

	public V7110_61(Connection con, HashMap params, PrintStream logStream) throws Exception {
		super(con, params, logStream);
	}

	@Override
	protected void init() throws Exception {
		scriptFileName = "V7110_61";
		newPColumns = new String[][]{{"TICKET","PLUSAPROBLEM"}};
		changeViews = new String[]{"PLUSACM","PROBLEM","INCIDENT","SR"};
	}

}
