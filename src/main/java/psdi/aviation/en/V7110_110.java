/*
 * Upgrade step that only configures the inherited template: it names the script and gives
 * newPColumns a single row for PM and PLUSAEVTACTIVEDATE, without calling super.init().
 */
package psdi.aviation.en;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_110
	extends AutoUpgradeTemplateIS
{

	public V7110_110(java.sql.Connection con) throws Exception
	{
		super(con);
	}
	public V7110_110(java.sql.Connection con, java.io.PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V7110_110(java.sql.Connection con, java.util.HashMap parms, java.io.PrintStream out) throws Exception
	{
		super(con, parms, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V7110_110";
                
		newPColumns = new String[][] {{"PM", "PLUSAEVTACTIVEDATE"}};

	}
}
