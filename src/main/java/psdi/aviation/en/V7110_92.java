package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * Upgrade step that creates persistent table PLUSANEWSUB with its columns and one unique index.
 */
public class V7110_92 extends AutoUpgradeTemplateIS
{
    /**
     * Constructor - calls the superclass with the connection
     *
     * @param conn Connection
     * @throws Exception error
     */
    public V7110_92(final Connection conn) throws Exception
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
    public V7110_92(final Connection conn, final PrintStream out) throws Exception
    {
        super(conn, out);
    }

    public V7110_92(final Connection conn, final java.util.HashMap ibmnPropsPreMXScript, final PrintStream out) throws Exception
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
        scriptFileName = "V7110_92";

        // Called before the arrays below are set, so those assignments replace whatever it gives
        // them.
        super.init();

        newPTables = new String[] {"PLUSANEWSUB"};
        
        // Rows with four entries pair the column with another table's column. PARENT and ASSETNUM
        // both pair with ASSET.ASSETNUM; CATID and ITEM pair with PLUSACMXCAT.CATID and ITEM.
        colsNewPTables=new String[][] { {"PLUSANEWSUB","PLUSANEWSUBID"},
            {"PLUSANEWSUB","NEWASSETID","PLUSANEWASSET","PLUSANEWASSETID"},
            {"PLUSANEWSUB","CATID","PLUSACMXCAT","CATID"},
            {"PLUSANEWSUB","BUILDID","PLUSACMBUILD","PLUSACMBUILDID"},            
            {"PLUSANEWSUB","PARENT","ASSET","ASSETNUM"},
            {"PLUSANEWSUB","ASSETNUM","ASSET","ASSETNUM"},            
            {"PLUSANEWSUB","SERIALNUM"},
            {"PLUSANEWSUB","ORGID","ORGANIZATION","ORGID"},{"PLUSANEWSUB","SITEID","SITE","SITEID"} ,
            {"PLUSANEWSUB","LABEL","PLUSACMMODEL","LABELSYSTEM"},
            {"PLUSANEWSUB","ITEM","PLUSACMXCAT","ITEM"}  
        };
 
        // Only the id column is unique; no combination of other columns is.
        newUniqueIndexArray = new String[][][] 
                { {{"PLUSANEWSUB"},{"0"},{"PLUSANEWSUBID"}}                
        };
        
    }
}
