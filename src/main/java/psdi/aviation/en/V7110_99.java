/*
 * Upgrade step that only supplies data to AutoUpgradeTemplateIS. Through the inherited changeViews
 * array it names five PLUSACM/PLUSAV views, and through newPColumns it declares a persistent ORGID
 * column, owned by ORGANIZATION.ORGID, on eleven PLUSACM tables.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * Change PLUSACM views and add orgid to the PLUSACM tables
 */

public class V7110_99 extends AutoUpgradeTemplateIS {

	public V7110_99(Connection dbCon)
	   throws Exception {
	      super(dbCon);
	}   

	public V7110_99(Connection dbCon, PrintStream outFile)
		throws Exception {
	  super(dbCon, outFile);
	}    

	public V7110_99(Connection dbCon, HashMap parms, PrintStream outFile)
		throws Exception {
	  super(dbCon, parms, outFile);
	}

	protected void init() throws Exception {
	  scriptFileName="V7110_99";

	  // The step lists the views by name only. The view definitions themselves do not appear in
	  // this class.
	  changeViews = new String[] {"PLUSACMVBUILD",
		  							"PLUSACMVBUILDITEM",
		  							"PLUSACMVCONFIG",
		  							"PLUSAVHIGHERPART",
		  							"PLUSAVPATHCHILDM"
	                             };
	  // new persistent columns
	  newPColumns = new String[][]{
		// table					attribute				owner table					owner attribute
		//PLUSACMAPPLE
		{ "PLUSACMAPPLE", 			"ORGID",				"ORGANIZATION",				"ORGID"},
	    //PLUSACMBUILDITEM
		{ "PLUSACMBUILDITEM", 		"ORGID",				"ORGANIZATION",				"ORGID"},
	    //PLUSACMCONFIG
		{ "PLUSACMCONFIG", 			"ORGID",				"ORGANIZATION",				"ORGID"},
	    //PLUSACMFLAG
		{ "PLUSACMFLAG", 			"ORGID",				"ORGANIZATION",				"ORGID"},
	    //PLUSACMFORMULA
		{ "PLUSACMFORMULA", 		"ORGID",				"ORGANIZATION",				"ORGID"},
	    //PLUSACMLABEL
		{ "PLUSACMLABEL", 			"ORGID",				"ORGANIZATION",				"ORGID"},
	    //PLUSACMPATH
		{ "PLUSACMPATH", 			"ORGID",				"ORGANIZATION",				"ORGID"},
	    //PLUSACMREVISION
		{ "PLUSACMREVISION", 		"ORGID",				"ORGANIZATION",				"ORGID"},
	    //PLUSACMSTEP
		{ "PLUSACMSTEP", 			"ORGID",				"ORGANIZATION",				"ORGID"},
	    //PLUSACMXCAT
		{ "PLUSACMXCAT", 			"ORGID",				"ORGANIZATION",				"ORGID"},
	    //PLUSACMXCOMPUTE
		{ "PLUSACMXCOMPUTE", 		"ORGID",				"ORGANIZATION",				"ORGID"}												
	  };

	}
}
