/*
 * Defines no process step: init sets the script name and lists PLUSALOGTRIP in changeViews for the
 * inherited template to use.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V7110_45 extends AutoUpgradeTemplate implements UpgConstants
{
	public V7110_45(Connection con) throws Exception
	{
		super(con);
	}
	public V7110_45(Connection con, PrintStream ps) throws Exception
	{
		super(con,ps);
	}
	public V7110_45(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con,params,ps);
	}
	protected void init() throws Exception
	{
		scriptFileName = "V7110_45";
		// PLUSALOGTRIP is the object that V7110_44 inserts into maxobject with isview set.
		changeViews = new String[]{"PLUSALOGTRIP"};
	}
}
