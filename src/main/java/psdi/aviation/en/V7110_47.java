/*
 * Changes nothing beyond init: it names the script and lists three ITEMSETID columns as new
 * not-null columns for the inherited industry-solution template.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_47 extends AutoUpgradeTemplateIS
{
	public V7110_47(Connection con) throws Exception
	{
		super(con);
	}
	public V7110_47(Connection con, PrintStream ps) throws Exception
	{
		super(con,ps);
	}
	public V7110_47(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con,params,ps);
	}
	protected void init() throws Exception
	{
	scriptFileName = "V7110_47";
	// Each row names the table and column, then '0' with its own SQL quotes, then SETS and SETID.
	newPNotNullColumns = new String[][] {
			{"PLUSACACAT","ITEMSETID","'0'","SETS","SETID"},
			{"PLUSACACATSR","ITEMSETID","'0'","SETS","SETID"},
			{"PLUSACAXMASTERPM","ITEMSETID","'0'","SETS","SETID"}
			};
	}
}
