package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * Upgrade step that creates persistent table PLUSANEWSUBMETER with its columns and two unique
 * indexes.
 */
public class V7110_93 extends AutoUpgradeTemplateIS
{
    /**
     * Constructor - calls the superclass with the connection
     *
     * @param conn Connection
     * @throws Exception error
     */
    public V7110_93(final Connection conn) throws Exception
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
    public V7110_93(final Connection conn, final PrintStream out) throws Exception
    {
        super(conn, out);
    }

    public V7110_93(final Connection conn, final java.util.HashMap ibmnPropsPreMXScript, final PrintStream out) throws Exception
    {
        super(conn, ibmnPropsPreMXScript, out);
    }


    /**
     * Sets the name of the script file and defines the new persistent table, its columns and unique indexes.
     *
     * @throws Exception error
     */
    @Override
    protected void init() throws Exception
    {
        scriptFileName = "V7110_93";

        // Runs before the arrays below are assigned, so their values here are the ones kept.
        super.init();

        newPTables = new String[] {"PLUSANEWSUBMETER"};
        
        // NEWSUBID pairs with PLUSANEWSUB.PLUSANEWSUBID; other four-entry rows pair likewise.
        colsNewPTables=new String[][] { {"PLUSANEWSUBMETER","PLUSANEWSUBMETERID"},
        {"PLUSANEWSUBMETER","NEWSUBID","PLUSANEWSUB","PLUSANEWSUBID"},
        {"PLUSANEWSUBMETER","METERNAME","METER","METERNAME"},
        {"PLUSANEWSUBMETER","ANCHORDATE"},{"PLUSANEWSUBMETER","ANCHORCOUNT"},{"PLUSANEWSUBMETER","ORGID","ORGANIZATION","ORGID"},
        {"PLUSANEWSUBMETER","SITEID","SITE","SITEID"} };
 
        // The second index allows each METERNAME only once per NEWSUBID.
        newUniqueIndexArray = new String[][][] 
                { {{"PLUSANEWSUBMETER"},{"0"},{"PLUSANEWSUBMETERID"}},
                {{"PLUSANEWSUBMETER"},{"0"},{"METERNAME","NEWSUBID"}} };
        
    }
}
