/*
 * Names the PLUSAVPOSITIONS view in the inherited changeViews array for the base upgrade to
 * handle. init sets only scriptFileName and this array, and the constructors forward to
 * AutoUpgradeTemplateIS.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_169 extends AutoUpgradeTemplateIS
{

    public V7110_169(Connection con) throws Exception
    {
        super(con);
    }

    public V7110_169(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V7110_169(Connection con, HashMap cfgHash, PrintStream ps)
        throws Exception
    {
        super(con, cfgHash, ps);
    }

    protected void init() throws Exception
    {
        scriptFileName = "V7110_169";
        changeViews = new String[] {"PLUSAVPOSITIONS"};
    }
}
