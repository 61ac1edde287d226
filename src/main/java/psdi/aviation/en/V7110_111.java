/*
 * Upgrade step that describes table PLUSANEWAS to the inherited template through newNPTables and
 * sameasNPcolsNewNPTables; all its work is in init(), and process() is left to the base class.
 */
package psdi.aviation.en;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_111
	extends AutoUpgradeTemplateIS
{

	public V7110_111(java.sql.Connection con) throws Exception
	{
		super(con);
	}
	public V7110_111(java.sql.Connection con, java.io.PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V7110_111(java.sql.Connection con, java.util.HashMap parms, java.io.PrintStream out) throws Exception
	{
		super(con, parms, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V7110_111";
                
                // super.init() runs after scriptFileName is set and before the two arrays are
                // assigned, so any value it puts in those fields is replaced.
                super.init();

                newNPTables = new String[] {"PLUSANEWAS"};

                // Each row pairs a PLUSANEWAS column with a column of ASSET or SITE.
                sameasNPcolsNewNPTables = new String[][] {{"PLUSANEWAS", "ASSETNUM", "ASSET", "ASSETNUM"},
									                        {"PLUSANEWAS", "SITEID", "SITE", "SITEID"},
									                        {"PLUSANEWAS", "DESCRIPTION", "SITE", "DESCRIPTION"}};
	}
}
