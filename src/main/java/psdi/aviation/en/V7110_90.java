package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * Upgrade step declaring two WORKORDER columns and three views for the superclass to handle.
 */
public class V7110_90 extends AutoUpgradeTemplateIS
{
    /**
     * Constructor - calls the superclass with the connection
     *
     * @param conn Connection
     * @throws Exception error
     */
    public V7110_90(final Connection conn) throws Exception
    {
        super(conn);
    }

    /**
     * Constructor - calls the superclass with connection and output params
     *
     * @param conn Connection
     * @param out  PrintStream for output
     * @throws Exception error
     */
    public V7110_90(final Connection conn, final PrintStream out) throws Exception
    {
        super(conn, out);
    }

    public V7110_90(final Connection conn, final java.util.HashMap ibmnPropsPreMXScript, final PrintStream out) throws Exception
    {
        super(conn, ibmnPropsPreMXScript, out);
    }


    /**
     * Sets the name of the script file, the same-as columns and the views to change.
     *
     * @throws Exception error
     */
    @Override
    protected void init() throws Exception
    {
        scriptFileName = "V7110_90";

        // Each pair is table then column; both columns are on WORKORDER.
        sameasNPcolumns = new String[][] {{"WORKORDER", "PLUSAREMOVECHILD"}, {"WORKORDER", "PLUSACHANGECHILDSTATUS"}};

        // Names are given as they stand; this class does nothing more with them.
        changeViews = new String[] {"WOACTIVITY", "WOCHANGE", "WORELEASE"};
    }
}
