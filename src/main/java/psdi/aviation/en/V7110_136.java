/*
 * Upgrade step that gives the inherited template two sameasNPcolumns rows for ASSET:
 * PLUSANPLOCATION paired with LOCATIONS.LOCATION, and PLUSANPREG with PLUSASAEIREG.REGISTRATION.
 * It works through init() alone, without calling super.init().
 */
package psdi.aviation.en;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_136
	extends AutoUpgradeTemplateIS
{

	public V7110_136(java.sql.Connection con) throws Exception
	{
		super(con);
	}
	public V7110_136(java.sql.Connection con, java.io.PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V7110_136(java.sql.Connection con, java.util.HashMap parms, java.io.PrintStream out) throws Exception
	{
		super(con, parms, out);
	}

	protected void init() throws Exception
	{
        scriptFileName = "V7110_136";
        sameasNPcolumns = new String[][] {{"ASSET", "PLUSANPLOCATION", "LOCATIONS", "LOCATION"},
	                                                {"ASSET", "PLUSANPREG", "PLUSASAEIREG", "REGISTRATION"}};
	}
}
