/*
 * In init, configures a non-persistent ASSET column PLUSATOPASSETID defined like ASSET.ASSETID,
 * and a unique index on plusasanonserial.plusasanonserialid. Except on DB2, it also adds text
 * search indexes on four description and title columns.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_17 extends AutoUpgradeTemplateIS
{

    public V7110_17(Connection con) throws Exception
    {
        super(con);
    }

    public V7110_17(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V7110_17(Connection con, HashMap cfgHash, PrintStream ps)
        throws Exception
    {
        super(con, cfgHash, ps);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V7110_17";

        sameasNPcolumns = (new String[][] {
                {"ASSET", "PLUSATOPASSETID", "ASSET", "ASSETID"}
        });
        
        // Each index entry nests three arrays: the table name, the "1" shown, and the indexed
        // column.
        newUniqueIndexArray = new String[][][]{
            	{{"plusasanonserial"},{"1"},{"plusasanonserialid"}}
        };
        
        //skip newTextSearchIndexArray for DB2
        if (!(dbIn == 3))
        {
	        // On DB2 this field keeps whatever value it held before init.
	        newTextSearchIndexArray = new String[][] {
	                {"plusacacat", "description", "3"},
	                {"plusacmmodel", "description", "2"},
	                {"plusatr", "title", "3"},
	                {"plusacmrevision", "description", "2"}
	                
	        };

        }
        
    }
}
