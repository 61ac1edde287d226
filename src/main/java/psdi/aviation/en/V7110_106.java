/*
 * Adds PM.PLUSATRID, paired with PLUSATR.PLUSATRID, through newPColumns. After the base
 * processing, it enables rich-text search on three columns unless dbIn is 3.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_106 extends AutoUpgradeTemplateIS
{
	public V7110_106(Connection con) throws Exception
	{
		super(con);
	}

	public V7110_106(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public V7110_106(Connection con, HashMap h, PrintStream out) throws Exception
	{
		super(con, h, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V7110_106";
		newPColumns = new String[][] { 
				{ "PM", "PLUSATRID", "PLUSATR", "PLUSATRID" }
				};
	}

	protected void process() throws Exception
	{
		super.process();
		if(dbIn!=3){
			// The last argument is 2 for PLUSACMMODEL.DESCRIPTION and 4 for the other two columns;
			// dbIn 3 skips all three calls.
			enableTableColRichTextSearch("PLUSACMMODEL", "DESCRIPTION",
		            2);
    		enableTableColRichTextSearch("PLUSACACAT", "DESCRIPTION", 4);
    		enableTableColRichTextSearch("PLUSATR","TITLE", 4);
		}
	}
	
	
}
