/*
 * Upgrade step that only supplies data to AutoUpgradeTemplateIS. It adds a STATUSDATE persistent
 * column to PLUSANEWASSET and two non-persistent tables, PLUSANASTATUS and PLUSANASTATDUMMY, whose
 * columns are declared through inherited arrays.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * Add status date to new assets and the non-persistent status tables
 */

public class V7110_98 extends AutoUpgradeTemplateIS {
	public V7110_98(Connection dbCon) throws Exception {
    	super(dbCon);
    }
    
	public V7110_98(Connection dbCon, PrintStream outFile) throws Exception {
		super(dbCon, outFile);
	}

	public V7110_98(Connection dbCon, HashMap parms, PrintStream outFile) throws Exception{
		super(dbCon, parms, outFile);
	}
	protected void init()throws Exception{
		scriptFileName = "V7110_98";
		// Here the script name is set before super.init(), and the arrays are assigned after it.
		super.init();
		newPColumns = new String[][] {
			// PLUSANEWASSET
			{"PLUSANEWASSET", "STATUSDATE"}
		};//newPColumns
		
		// Add new non-persist tables
		newNPTables = new String[]{ 		      
		      "PLUSANASTATUS",
		      "PLUSANASTATDUMMY",		      	
		};//newNPTables
		
		// Each row gives a non-persistent table and column, followed by the existing table and
		// column it mirrors: STATUS from PLUSANEWASSET, and ASSETNUM and SITEID from ASSET and
		// SITE.
		sameasNPcolsNewNPTables =  new String[][]{
				{"PLUSANASTATUS", "STATUS", "PLUSANEWASSET", "STATUS"},
				{"PLUSANASTATDUMMY", "ASSETNUM", "ASSET", "ASSETNUM"},
				{"PLUSANASTATDUMMY", "SITEID", "SITE", "SITEID"},
		};//sameas NPcols newNPTables
		
	}
}//V7110_98
