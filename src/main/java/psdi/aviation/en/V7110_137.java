/*
 * Upgrade step that hands the inherited template two newUniqueIndexArray entries, each made of
 * three arrays: plusalogentry or plusalogs, the value "1", and a column list. The plusalogentry
 * list adds tripnum to the siteid, logid and assetnum columns used for plusalogs.
 */
package psdi.aviation.en;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_137
	extends AutoUpgradeTemplateIS
{

	public V7110_137(java.sql.Connection con) throws Exception
	{
		super(con);
	}
	public V7110_137(java.sql.Connection con, java.io.PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V7110_137(java.sql.Connection con, java.util.HashMap parms, java.io.PrintStream out) throws Exception
	{
		super(con, parms, out);
	}

	protected void init() throws Exception
	{
	  scriptFileName = "V7110_137";
          
      newUniqueIndexArray = new String[][][]{
       {{"plusalogentry"},  {"1"}, {"siteid","logid","assetnum","tripnum"}},
       {{"plusalogs"},  {"1"}, {"siteid","logid","assetnum"}}
       };
	}
}
