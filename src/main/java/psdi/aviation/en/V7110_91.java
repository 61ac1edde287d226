package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * Upgrade step that creates persistent table PLUSANASSETMETER with its columns and two unique
 * indexes.
 */
public class V7110_91 extends AutoUpgradeTemplateIS
{
    /**
     * Constructor - calls the superclass with the connection
     *
     * @param conn Connection
     * @throws Exception error
     */
    public V7110_91(final Connection conn) throws Exception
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
    public V7110_91(final Connection conn, final PrintStream out) throws Exception
    {
        super(conn, out);
    }

    public V7110_91(final Connection conn, final java.util.HashMap ibmnPropsPreMXScript, final PrintStream out) throws Exception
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
        scriptFileName = "V7110_91";

        // Runs before the arrays below are filled, so any value it gives them is replaced here.
        super.init();

        newPTables = new String[] {"PLUSANASSETMETER"};
        
        // Each row starts with table and column. A four-entry row adds a second table and column
        // paired with it, e.g. NEWASSETID with PLUSANEWASSET.PLUSANEWASSETID.
        colsNewPTables=new String[][] { {"PLUSANASSETMETER","PLUSANASSETMETERID"},
        {"PLUSANASSETMETER","NEWASSETID","PLUSANEWASSET","PLUSANEWASSETID"},
        {"PLUSANASSETMETER","METERNAME","METER","METERNAME"},
        {"PLUSANASSETMETER","ANCHORDATE"},{"PLUSANASSETMETER","ANCHORCOUNT"},{"PLUSANASSETMETER","COPYTOENDITEM"},
        {"PLUSANASSETMETER","FORCECOPYTOSUBS"},{"PLUSANASSETMETER","ORGID","ORGANIZATION","ORGID"},
        {"PLUSANASSETMETER","SITEID","SITE","SITEID"} };
 
        // Each index is {table}, {"0"}, {columns}. The second index makes NEWASSETID and METERNAME
        // unique together.
        newUniqueIndexArray = new String[][][] 
                { {{"PLUSANASSETMETER"},{"0"},{"PLUSANASSETMETERID"}},
                {{"PLUSANASSETMETER"},{"0"},{"NEWASSETID","METERNAME"}} };
        
    }
}
