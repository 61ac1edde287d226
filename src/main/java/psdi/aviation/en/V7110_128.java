/*
 * Upgrade step that only names the script and lists view PLUSACMVCONFIG in changeViews for the
 * inherited template, without calling super.init().
 */
package psdi.aviation.en;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_128
	extends AutoUpgradeTemplateIS
{

	public V7110_128(java.sql.Connection con) throws Exception
	{
		super(con);
	}
	public V7110_128(java.sql.Connection con, java.io.PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V7110_128(java.sql.Connection con, java.util.HashMap parms, java.io.PrintStream out) throws Exception
	{
		super(con, parms, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V7110_128";
        changeViews = new String[] {"PLUSACMVCONFIG"};
	}
}
