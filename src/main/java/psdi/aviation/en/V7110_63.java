/*
 * Lists one table and column pair, SERIALFORMAT on PLUSACACAT, in newPColumns for the inherited
 * AutoUpgradeTemplateIS and overrides nothing else. Acting on that pair is left to the parent
 * class.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * add serialformat field to plusacacat table
 */
public class V7110_63 extends AutoUpgradeTemplateIS implements UpgConstants {

	/**
	 * Each constructor only forwards its arguments to the parent constructor.
	 */
	public V7110_63(Connection con) throws Exception {
		super(con);
	}

	public V7110_63(Connection con, PrintStream logStream) throws Exception {
		super(con, logStream);
	}

	public V7110_63(Connection con, HashMap params, PrintStream logStream) throws Exception {
		super(con, params, logStream);
	}

	@Override
	protected void init() throws Exception {
		scriptFileName = "V7110_63";
		newPColumns = new String[][]{{"PLUSACACAT","SERIALFORMAT"}};
	}

}
