/*
 * Adds an ORGID column to PLUSACMMODEL through newPColumns; only init() is overridden.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_103 extends AutoUpgradeTemplateIS
{
	public V7110_103(Connection con) throws Exception
	{
		super(con);
	}

	public V7110_103(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public V7110_103(Connection con, HashMap h, PrintStream out) throws Exception
	{
		super(con, h, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V7110_103";
		// The row names the table and the new column, followed by ORGANIZATION.ORGID as the paired
		// table and column.
		newPColumns = new String[][] { 
				{ "PLUSACMMODEL", "ORGID", "ORGANIZATION", "ORGID" }
				
			};
	}
}
