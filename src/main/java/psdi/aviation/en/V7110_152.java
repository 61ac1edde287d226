/*
 * Upgrade step that calls super.init() first, then names the script and sets sameasNPcolumns to
 * one row pairing PLUSASAONOFF.REMOVETOSITE with SITE.SITEID, replacing any value the base init
 * left.
 */
package psdi.aviation.en;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_152
	extends AutoUpgradeTemplateIS
{

	public V7110_152(java.sql.Connection con) throws Exception
	{
		super(con);
	}
	public V7110_152(java.sql.Connection con, java.io.PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V7110_152(java.sql.Connection con, java.util.HashMap parms, java.io.PrintStream out) throws Exception
	{
		super(con, parms, out);
	}

	protected void init() throws Exception
	{
      super.init();
      scriptFileName = "V7110_152";
      sameasNPcolumns = new String[][] {{"PLUSASAONOFF", "REMOVETOSITE", "SITE", "SITEID"}};
	}
}
