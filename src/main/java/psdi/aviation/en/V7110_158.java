/*
 * Registers one non-persistent MAXVARINPUT entry, PLUSABDIINSTANCES, through the inherited
 * sameasNPcolumns array; there is no process override.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_158 extends AutoUpgradeTemplateIS
{

    public V7110_158(Connection con) throws Exception
    {
        super(con);
    }

    public V7110_158(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V7110_158(Connection con, HashMap cfgHash, PrintStream ps)
        throws Exception
    {
        super(con, cfgHash, ps);
    }

    protected void init()
        throws Exception
    {
        super.init();
        scriptFileName = "V7110_158";
        // To add more entries, add two-name rows of the same shape to this array.
        sameasNPcolumns = (new String[][] {
                {"MAXVARINPUT", "PLUSABDIINSTANCES"}
        });
    }
}
