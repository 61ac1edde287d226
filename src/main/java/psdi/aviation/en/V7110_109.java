/*
 * Upgrade step whose init() only fills template fields: it names the script, hands sameasNPcolumns
 * one WORKORDER and PLUSAASOFDATE row, and lists views WOACTIVITY, WOCHANGE and WORELEASE in
 * changeViews, without calling super.init().
 */
package psdi.aviation.en;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_109
	extends AutoUpgradeTemplateIS
{

	public V7110_109(java.sql.Connection con) throws Exception
	{
		super(con);
	}
	public V7110_109(java.sql.Connection con, java.io.PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V7110_109(java.sql.Connection con, java.util.HashMap parms, java.io.PrintStream out) throws Exception
	{
		super(con, parms, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V7110_109";
                
		sameasNPcolumns = new String[][] {{"WORKORDER", "PLUSAASOFDATE"}};

                changeViews = new String[] {"WOACTIVITY", "WOCHANGE", "WORELEASE"};		
	}
}
