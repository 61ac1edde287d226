/*
 * Upgrade step whose init() gives newPColumns one row, TICKET.PLUSAWOSTATUS paired with
 * WORKORDER.STATUS, and lists views INCIDENT, PLUSACM, PROBLEM and SR in changeViews, without
 * calling super.init().
 */
package psdi.aviation.en;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_140
	extends AutoUpgradeTemplateIS
{

	public V7110_140(java.sql.Connection con) throws Exception
	{
		super(con);
	}
	public V7110_140(java.sql.Connection con, java.io.PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V7110_140(java.sql.Connection con, java.util.HashMap parms, java.io.PrintStream out) throws Exception
	{
		super(con, parms, out);
	}

	protected void init() throws Exception
	{
        scriptFileName = "V7110_140";
                
		newPColumns = new String[][] {{"TICKET", "PLUSAWOSTATUS", "WORKORDER", "STATUS"}};
                
        changeViews = new String[] {"INCIDENT", "PLUSACM", "PROBLEM", "SR"};		

	}
}
