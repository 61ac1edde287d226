/*
 * Adds one new persistent column and one non-persistent column to PLUSACMAPPLE during an upgrade
 * by filling inherited configuration arrays in init. Each constructor only passes the connection,
 * the optional config map and the output stream on to AutoUpgradeTemplateIS.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_155 extends AutoUpgradeTemplateIS
{

    public V7110_155(Connection con) throws Exception
    {
        super(con);
    }

    public V7110_155(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V7110_155(Connection con, HashMap cfgHash, PrintStream ps)
        throws Exception
    {
        super(con, cfgHash, ps);
    }

    protected void init()
        throws Exception
    {
        // super.init() runs before the assignments below, so any value it leaves in these fields
        // is replaced here.
        super.init();
        scriptFileName = "V7110_155";
        //new persistent columns

        newPColumns = (new String[][] {
        	{"PLUSACMAPPLE", "TRID", "PLUSATR", "PLUSATRID"}
        });
        //non-persistent columns defined the same as existing columns
        sameasNPcolumns = (new String[][] {
                {"PLUSACMAPPLE", "PUBLICATION", "PLUSATR", "PUBLICATION"}
        });
    }
}
