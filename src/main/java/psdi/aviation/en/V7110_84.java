/*
 * Describes one new table, PLUSANEWASSET, for the inherited upgrade template by filling three
 * fields in init(): the list of new table names, the per-column list and a unique-index
 * description. super.init() runs first, so these assignments replace whatever it may have left in
 * the same fields.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * This script upgrades Maximo to 7110_84.
 */
public class V7110_84 extends AutoUpgradeTemplateIS
{

    /**
     * Constructor - calls super constructor
     */
    public V7110_84(Connection con) throws Exception
    {
        super(con);
    }

    /**
     * Constructor - calls super constructor with a PrintStream.
     */
    public V7110_84(Connection con, PrintStream out) throws Exception
    {
        super(con, out);
    }
    
    public V7110_84(Connection con, HashMap parameterMap, PrintStream out) throws Exception
    {
        super(con, parameterMap, out);
    }
    /**
     * Initializes the script - sets the script file name and describes
     * the new PLUSANEWASSET table, its columns and its unique index.
     */
    @Override
    protected void init() throws Exception
    {
        scriptFileName = "V7110_84";
        super.init();
		newPTables = new String[]{"PLUSANEWASSET"};
		// Each row names the table and a column; rows with four entries also name a second table
		// and column, such as ASSET and ASSETNUM for ASSETNUM, or PLUSACACAT and ITEM for ITEM.
		colsNewPTables = new String[][]{{"PLUSANEWASSET", "PLUSANEWASSETID"},{"PLUSANEWASSET", "EXISTINGASSETID"},{"PLUSANEWASSET", "CATID", "PLUSACACAT", "PLUSACACATID"},{"PLUSANEWASSET", "BUILDID", "PLUSACMBUILD", "PLUSACMBUILDID"},{"PLUSANEWASSET", "CONFIGID", "PLUSACMCONFIG", "PLUSACMCONFIGID"},{"PLUSANEWASSET", "ASSETNUM", "ASSET", "ASSETNUM"},{"PLUSANEWASSET", "ORGID", "ORGANIZATION", "ORGID"},{"PLUSANEWASSET", "SITEID", "SITE", "SITEID"},{"PLUSANEWASSET", "STATUS"},{"PLUSANEWASSET", "ASSETCREATED"},{"PLUSANEWASSET", "LOCATION", "LOCATIONS", "LOCATION"},{"PLUSANEWASSET", "ASSETSTATUS"},{"PLUSANEWASSET", "RECEIPTDATE"},{"PLUSANEWASSET", "SERIALNUM"},{"PLUSANEWASSET", "REG"},{"PLUSANEWASSET", "ASSETPREFIX"},{"PLUSANEWASSET", "ASSETSUFFIX"},{"PLUSANEWASSET", "SERIALPREFIX"},{"PLUSANEWASSET", "SERIALSUFFIX"},{"PLUSANEWASSET", "ITEM", "PLUSACACAT", "ITEM"},{"PLUSANEWASSET", "MODEL", "PLUSACMMODEL", "MODEL"}};
		// The single index entry has three groups: the table, the string "0", and the one key
		// column PLUSANEWASSETID.
		newUniqueIndexArray = new String[][][] {{{"PLUSANEWASSET"},{"0"},{"PLUSANEWASSETID"}}};
    }

}
