/*
 * Registers two non-persistent MAXVARINPUT entries, PLUSAVTREEPAGESIZE and PLUSABDICHECKMAINT,
 * through the inherited sameasNPcolumns array after super.init() runs.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_156 extends AutoUpgradeTemplateIS
{

    public V7110_156(Connection con) throws Exception
    {
        super(con);
    }

    public V7110_156(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V7110_156(Connection con, HashMap cfgHash, PrintStream ps)
        throws Exception
    {
        super(con, cfgHash, ps);
    }

    protected void init()
        throws Exception
    {
        super.init();
        scriptFileName = "V7110_156";
        // These rows hold two names, while V7110_155 uses four, so sameasNPcolumns carries rows of
        // both lengths across scripts.
        sameasNPcolumns = (new String[][] {
                {"MAXVARINPUT", "PLUSAVTREEPAGESIZE"},
                {"MAXVARINPUT", "PLUSABDICHECKMAINT"}
        });
    }
}
