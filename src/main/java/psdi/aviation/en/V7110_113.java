/*
 * Upgrade step that gives the inherited template two sameasNPcolumns rows for PLUSANEWASSET:
 * EXISTASSETNUM paired with ASSET.ASSETNUM, and VARIATION with PLUSACMCONFIG.VARIATION.
 */
package psdi.aviation.en;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_113
	extends AutoUpgradeTemplateIS
{

	public V7110_113(java.sql.Connection con) throws Exception
	{
		super(con);
	}
	public V7110_113(java.sql.Connection con, java.io.PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V7110_113(java.sql.Connection con, java.util.HashMap parms, java.io.PrintStream out) throws Exception
	{
		super(con, parms, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V7110_113";
                
                // Called after scriptFileName is set and before sameasNPcolumns is assigned, so
                // this array replaces any value the base init leaves there.
                super.init();

                sameasNPcolumns = new String[][] {{"PLUSANEWASSET", "EXISTASSETNUM", "ASSET", "ASSETNUM"},
									                        {"PLUSANEWASSET", "VARIATION", "PLUSACMCONFIG", "VARIATION"}};

	}
}
