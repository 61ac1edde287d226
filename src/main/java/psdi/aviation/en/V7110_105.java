/*
 * Declares, in init() only, new WORKORDER columns, a new table PLUSADEFCHNGSTAT listed in
 * newNPTables whose columns are paired with existing table columns, and the views WOACTIVITY,
 * WOCHANGE and WORELEASE in changeViews.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_105 extends AutoUpgradeTemplateIS
{
	public V7110_105(Connection con) throws Exception
	{
		super(con);
	}

	public V7110_105(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public V7110_105(Connection con, HashMap h, PrintStream out) throws Exception
	{
		super(con, h, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V7110_105";
		// A four-string row pairs the new column with an existing table and column, as
		// WORKORDER.PLUSATRID with PLUSATR.PLUSATRID. A two-string row names only the table and
		// the column.
		sameasNPcolumns = new String[][] { 
				{ "WORKORDER", "PLUSATRID", "PLUSATR", "PLUSATRID" }, 
				{ "WORKORDER", "PLUSADEF" }
				};

		
		newPColumns = new String[][] { 
				{ "WORKORDER", "PLUSARFR" }
				,{ "WORKORDER", "PLUSAWORKACCOMP" }
				,{ "WORKORDER", "PLUSAPARTFAILURE" }
				};
		newNPTables = new String[] { "PLUSADEFCHNGSTAT" };
		sameasNPcolsNewNPTables = new String[][] {
				{ "PLUSADEFCHNGSTAT", "STATUS", "PLUSADEF", "STATUS" }
				,{ "PLUSADEFCHNGSTAT", "ASOFDATE", "WOSTATUS", "CHANGEDATE" }
				,{ "PLUSADEFCHNGSTAT", "MEMO", "WFTRANSACTION", "MEMO" }
				};
		changeViews = (new String[] { "WOACTIVITY",
	            "WOCHANGE",
	            "WORELEASE"});
	}

}
