/*
 * For dbIn 1, 2 or 3, copies each TICKET attribute definition in maxattributecfg into a new row
 * for the object PLUSACM, in two passes: persistent rows (persistent = 1) first, then
 * non-persistent rows (persistent = 0). process reads the ids of the matching rows through one
 * Statement and turns each id into an INSERT ... SELECT text in sqlArray. Each batch goes to the
 * inherited executeSql only after its reading cursor has been closed. The new row's id comes from
 * the sequence maxattributecfgseq on Oracle (dbIn 1) and DB2 (dbIn 3), but on SQL Server (dbIn 2)
 * from a counter kept in Java and shared by both passes. On SQL Server a final batch sets
 * maxreserved in maxsequence to each listed table's highest id.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * The fields con, dbIn and scriptFileName and the method executeSql are not declared here; process
 * depends on them coming from AutoUpgradeTemplate or UpgConstants.
 */
public class V7110_57 extends psdi.script.AutoUpgradeTemplate implements UpgConstants
{
    public V7110_57 (Connection conn) throws Exception
    {
        super(conn);
    }

    public V7110_57 (Connection conn, PrintStream printStream) throws Exception
    {
         super(conn, printStream);
    }

    /**
     * Each of the three constructors does nothing but pass its arguments to the matching template
     * constructor.
     */
    public V7110_57 (Connection conn, HashMap inputMap, PrintStream printStream) throws Exception
    {
         super(conn, inputMap, printStream);
    }

    /**
     * init does no database work; it only stores the script name in the inherited scriptFileName
     * field.
     */
    protected void init() throws Exception {
          scriptFileName = "V7110_57";
    }

    /**
     * Phases run in a fixed order: read the current highest id, then build and run the persistent
     * batch, then build and run the non-persistent batch, then on SQL Server only reset
     * maxsequence. An exception from any query or from executeSql leaves process at once; the
     * finally block still closes the statement, and the maxsequence step is skipped.
     */
    protected void process() throws Exception 
    {
      // A single Statement serves all three queries. Under JDBC, running a new query on a
      // statement closes the result set it had open before, so the reads have to happen one after
      // another.
      Statement stmt = con.createStatement();
      // INSERT texts are only collected here while a cursor is open, not run. The same list is
      // reused: it is emptied after each batch and then holds the maxsequence updates.
      ArrayList sqlArray = new ArrayList();
   
      // Only the SQL Server branches read and advance this counter. Because it is not reset
      // between the two passes, ids from the second pass continue after those from the first.
      int newMaxattributeid = 0;   
   

                
      try {
      // Worked example: if the largest maxattributeid is 500, the counter becomes 501. On an empty
      // table MAX returns NULL, getInt reads that as 0, and the counter becomes 1.
      ResultSet rs = stmt.executeQuery("select max(maxattributeid) from maxattributecfg");
      // An aggregate query with no GROUP BY returns exactly one row, so this body runs once.
      while (rs.next())
          newMaxattributeid = rs.getInt(1) + 1;
      rs.close();
      

        /**
    	 * Create persistent columns in MAXATTRIBUTECFG.
    	 */
    	rs = stmt.executeQuery("select maxattributeid FROM " + 
    							" maxattributecfg" + 
    							" where objectname " + " = " + "'TICKET' " +
                                " AND\tpersistent " + " = " + "1");
    
    	// Each source row read here adds at most one INSERT, and only when dbIn is 1, 2 or 3. For
    	// any other dbIn value the list stays empty and the batch below is skipped.
    	while (rs.next()) {
    		// The id is read as text and spliced into the WHERE clause of the INSERT. That limits
    		// the INSERT ... SELECT to copying the single source row just read, provided
    		// maxattributeid is unique.
    		String maxattributeid = rs.getString(1).toUpperCase();
    		// dbIn 2: SQL Server
    		if (dbIn == 2) 
    		{
    		     // SQL Server: the prefix ++ raises the counter before it is used, so with a
    		     // highest id of 500 the copies get 502, 503 and so on. The SELECT sets restricted
    		     // and localizable to 0 and objectname and entityname to 'PLUSACM', copies the
    		     // source attributename into both attributename and columnname, and copies every
    		     // other column unchanged. Here persistent is compared with the quoted '1'.
    		     sqlArray.add("INSERT INTO " + " maxattributecfg " + 
    		    		 	"     (restricted," + "localizable, " + "objectname " + ",    " +	   
    	    					"attributename " + ",    " +
    	    					"entityname " + ",    " +
    	    					"columnname " + ",    " +
    	    					"alias " + ",    " +
    	    					"autokeyname " + ",    " +
    	    					"attributeno " + ",    " +
    	    					"maxtype " + ",    " +   
    	    					"length " + ",    " +
    	    					"scale " + ",    " +
    	    					"required " + ",    " +
    	    					"isldowner " + ",    " +
    	    					"sameasobject " + ",    " +  	
    	    					"sameasattribute " + ",    " +
    	    					"mustbe " + ",    " +
    	    					"ispositive " + ",    " +
    	    					"remarks " + ",    " +
    	    					"defaultvalue " + ",    " +     	
    	    					"title " + ",    " +
    	    					"primarykeycolseq " + ",    " +
    	    					"persistent " + ",    " +
    	    					"userdefined " + ",    " +
    	    					"domainid " + ",    " + 	
    	    					"classname " + ",    " +
    	    					"canautonum " + ",    " +
    	    					"eauditenabled " + ",    " +
    	    					"esigenabled " + ",    " +
    	    					"changed " + ",    " +
    	    					"searchtype " + ",    " +
    	    					"mlsupported " + ",    " +
    	    					"mlinuse " + ",    " +
    	    					"maxattributeid " + ") " +  	
    	    					" SELECT 0," + "0," + 
                                                                "    'PLUSACM',    attributename,    " +
                                                                "'PLUSACM',    attributename," +
                                                                "    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required," +
    	    					"    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue," +
    	    					"    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum," +
    	            		                "    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported," +
    	            		                "    mlinuse," + "    " + ++newMaxattributeid + " FROM " + " maxattributecfg" +
    	    					" where objectname " + " = " + "'TICKET' " +
    	                                        " AND\tpersistent " + " = " + "'1' and maxattributeid = " + maxattributeid);
    		}
    		// dbIn 1: Oracle
    		else if (dbIn == 1)
    		{
    		     // Oracle: the id is maxattributecfgseq.nextval, evaluated by the database for
    		     // each inserted row, so this branch never touches newMaxattributeid. The column
    		     // mapping and the quoted '1' filter match the SQL Server branch.
    		     sqlArray.add("INSERT INTO " + " maxattributecfg " + 
                                 "     (restricted," + "localizable, " + "objectname " + ",    " +	   
                                 "attributename " + ",    " +
                                 "entityname " + ",    " +
                                 "columnname " + ",    " +
                                 "alias " + ",    " +
                                 "autokeyname " + ",    " +
                                 "attributeno " + ",    " +
                                 "maxtype " + ",    " +   
                                 "length " + ",    " +
                                 "scale " + ",    " +
                                 "required " + ",    " +
                                 "isldowner " + ",    " +
                                 "sameasobject " + ",    " +  	
                                 "sameasattribute " + ",    " +
                                 "mustbe " + ",    " +
                                 "ispositive " + ",    " +
                                 "remarks " + ",    " +
                                 "defaultvalue " + ",    " +     	
                                 "title " + ",    " +
                                 "primarykeycolseq " + ",    " +
                                 "persistent " + ",    " +
                                 "userdefined " + ",    " +
                                 "domainid " + ",    " + 	
                                 "classname " + ",    " +
                                 "canautonum " + ",    " +
                                 "eauditenabled " + ",    " +
                                 "esigenabled " + ",    " +
                                 "changed " + ",    " +
                                 "searchtype " + ",    " +
                                 "mlsupported " + ",    " +
                                 "mlinuse " + ",    " +
                                 "maxattributeid " + ") " +  	
                                 " SELECT 0," + "0," + 
                                 	                                                                "    'PLUSACM',    attributename,    " +
                                                                                                        "'PLUSACM',    attributename," +
                                                                                                        "    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required," +
                                                "    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue," +
                                                "    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum," +
                                 		                "    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported," +
                                 		                "    mlinuse," + "    maxattributecfgseq.nextval" + 	
                                 		    " FROM " + " maxattributecfg" +
                     	    					" where objectname " + " = " + "'TICKET' " +
                     	                                        " AND\tpersistent " + " = " + "'1' and maxattributeid = " + maxattributeid);  
    		}
    		// dbIn 3: DB2
    		else if (dbIn == 3)
    		{
    		     // DB2: same column mapping, with the id taken from NEXT VALUE syntax on
    		     // maxattributecfgseq. Unlike the other two branches, persistent is compared with
    		     // the unquoted number 1.
    		     sqlArray.add("INSERT INTO " + " maxattributecfg " + 
                                 "     (restricted," + "localizable, " + "objectname " + ",    " +	   
                                 "attributename " + ",    " +
                                 "entityname " + ",    " +
                                 "columnname " + ",    " +
                                 "alias " + ",    " +
                                 "autokeyname " + ",    " +
                                 "attributeno " + ",    " +
                                 "maxtype " + ",    " +   
                                 "length " + ",    " +
                                 "scale " + ",    " +
                                 "required " + ",    " +
                                 "isldowner " + ",    " +
                                 "sameasobject " + ",    " +  	
                                 "sameasattribute " + ",    " +
                                 "mustbe " + ",    " +
                                 "ispositive " + ",    " +
                                 "remarks " + ",    " +
                                 "defaultvalue " + ",    " +     	
                                 "title " + ",    " +
                                 "primarykeycolseq " + ",    " +
                                 "persistent " + ",    " +
                                 "userdefined " + ",    " +
                                 "domainid " + ",    " + 	
                                 "classname " + ",    " +
                                 "canautonum " + ",    " +
                                 "eauditenabled " + ",    " +
                                 "esigenabled " + ",    " +
                                 "changed " + ",    " +
                                 "searchtype " + ",    " +
                                 "mlsupported " + ",    " +
                                 "mlinuse " + ",    " +
                                 "maxattributeid " + ") " +  	
                                 " SELECT 0," + "0," + 
                                                                                                "    'PLUSACM',    attributename,    " +
                                                                                                         "'PLUSACM',    attributename," +
                                                                                                        "    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required," +
                                                "    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue," +
                                                "    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum," +
                                 		                "    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported," +
                                 		                "    mlinuse," + "    nextval for maxattributecfgseq" +                                 		    
                                                " FROM " + " maxattributecfg" +
                                                " where objectname " + " = " + "'TICKET' " +
                                                " AND\tpersistent " + " = " + "1 and maxattributeid = " + maxattributeid);   		    
    		}
    	}
    	// Closed before stmt runs its next query. The new rows carry objectname PLUSACM and are
    	// written only after this cursor closes, so the TICKET scan cannot pick them up.
    	rs.close();

        // The persistent batch is sent before the non-persistent query starts. Clearing the list
        // afterwards keeps the second batch from sending these inserts again.
        if (!sqlArray.isEmpty()) 
        {
           executeSql(sqlArray);
           sqlArray.clear();
        }
    	
  /**
	 * Create non-persistent columns in MAXATTRIBUTECFG.
	 */
	rs = stmt.executeQuery("select maxattributeid FROM " + 
			" maxattributecfg" + 
			" where objectname " + " = " + "'TICKET' " +
            " AND\tpersistent " + " = " + "0");

	// This second pass repeats the first for rows with persistent = 0. The difference is that the
	// copies get no entity or column name.
	while (rs.next()) {
		// As in the first pass, the id is spliced into the INSERT text so that only this row is
		// copied.
		String maxattributeid = rs.getString(1).toUpperCase();
		// dbIn 2: SQL Server
		if (dbIn == 2) 
		{
		     // SQL Server: entityname and columnname are set to null, and ids carry on from the
		     // first pass. For example, if that pass used 502 to 504, this row gets 505. Here
		     // persistent is compared with the quoted '0'.
		     sqlArray.add("INSERT INTO " + " maxattributecfg " + 
		    		 	"     (restricted," + "localizable, " + "objectname " + ",    " +	   
	    					"attributename " + ",    " +
	    					"entityname " + ",    " +
	    					"columnname " + ",    " +
	    					"alias " + ",    " +
	    					"autokeyname " + ",    " +
	    					"attributeno " + ",    " +
	    					"maxtype " + ",    " +   
	    					"length " + ",    " +
	    					"scale " + ",    " +
	    					"required " + ",    " +
	    					"isldowner " + ",    " +
	    					"sameasobject " + ",    " +  	
	    					"sameasattribute " + ",    " +
	    					"mustbe " + ",    " +
	    					"ispositive " + ",    " +
	    					"remarks " + ",    " +
	    					"defaultvalue " + ",    " +     	
	    					"title " + ",    " +
	    					"primarykeycolseq " + ",    " +
	    					"persistent " + ",    " +
	    					"userdefined " + ",    " +
	    					"domainid " + ",    " + 	
	    					"classname " + ",    " +
	    					"canautonum " + ",    " +
	    					"eauditenabled " + ",    " +
	    					"esigenabled " + ",    " +
	    					"changed " + ",    " +
	    					"searchtype " + ",    " +
	    					"mlsupported " + ",    " +
	    					"mlinuse " + ",    " +
	    					"maxattributeid " + ") " +  	
	    					" SELECT 0," + "0," + 
                                                        "    'PLUSACM',    attributename,    " +
                                                        "null,    null,    alias," +
	    					"    autokeyname,    attributeno,    maxtype,    length,    scale,    required," +
	    					"    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue," +
	    					"    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum," +
	            		                "    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported," +
	            		                "    mlinuse," + "    " + ++newMaxattributeid + " FROM " + " maxattributecfg" +
	    					" where objectname " + " = " + "'TICKET' " +
	                                        " AND\tpersistent " + " = " + "'0' and maxattributeid = " + maxattributeid);
		}
		// dbIn 1: Oracle
		else if (dbIn == 1)
		{
		     // Oracle: same null entityname and columnname, with the id taken from
		     // maxattributecfgseq.nextval.
		     sqlArray.add("INSERT INTO " + " maxattributecfg " + 
                                 "     (restricted," + "localizable, " + "objectname " + ",    " +	   
                                 "attributename " + ",    " +
                                 "entityname " + ",    " +
                                 "columnname " + ",    " +
                                 "alias " + ",    " +
                                 "autokeyname " + ",    " +
                                 "attributeno " + ",    " +
                                 "maxtype " + ",    " +   
                                 "length " + ",    " +
                                 "scale " + ",    " +
                                 "required " + ",    " +
                                 "isldowner " + ",    " +
                                 "sameasobject " + ",    " +  	
                                 "sameasattribute " + ",    " +
                                 "mustbe " + ",    " +
                                 "ispositive " + ",    " +
                                 "remarks " + ",    " +
                                 "defaultvalue " + ",    " +     	
                                 "title " + ",    " +
                                 "primarykeycolseq " + ",    " +
                                 "persistent " + ",    " +
                                 "userdefined " + ",    " +
                                 "domainid " + ",    " + 	
                                 "classname " + ",    " +
                                 "canautonum " + ",    " +
                                 "eauditenabled " + ",    " +
                                 "esigenabled " + ",    " +
                                 "changed " + ",    " +
                                 "searchtype " + ",    " +
                                 "mlsupported " + ",    " +
                                 "mlinuse " + ",    " +
                                 "maxattributeid " + ") " +  	
                                 " SELECT 0," + "0," + 
                                                   "    'PLUSACM',    attributename,    " +
                                                    "null,    null,    alias," +
                                                    "    autokeyname,    attributeno,    maxtype,    length,    scale,    required," +
                                "    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue," +
                                "    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum," +
                 		                "    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported," +
                 		                "    mlinuse," + "    maxattributecfgseq.nextval" + 	
                 		    " FROM " + " maxattributecfg" +
     	    					" where objectname " + " = " + "'TICKET' " +
     	                                        " AND\tpersistent " + " = " + "'0' and maxattributeid = " + maxattributeid);  
		}
		// dbIn 3: DB2
		else if (dbIn == 3)
		{
		     // DB2: entityname and columnname are left out of both the column list and the SELECT,
		     // so they get whatever the table gives unlisted columns. Persistent is compared with
		     // the unquoted number 0.
		     sqlArray.add("INSERT INTO " + " maxattributecfg " + 
                                 "     (restricted," + "localizable, " + "objectname " + ",    " +	   
                                 "attributename " + ",    " +
                                 "alias " + ",    " +
                                 "autokeyname " + ",    " +
                                 "attributeno " + ",    " +
                                 "maxtype " + ",    " +   
                                 "length " + ",    " +
                                 "scale " + ",    " +
                                 "required " + ",    " +
                                 "isldowner " + ",    " +
                                 "sameasobject " + ",    " +  	
                                 "sameasattribute " + ",    " +
                                 "mustbe " + ",    " +
                                 "ispositive " + ",    " +
                                 "remarks " + ",    " +
                                 "defaultvalue " + ",    " +     	
                                 "title " + ",    " +
                                 "primarykeycolseq " + ",    " +
                                 "persistent " + ",    " +
                                 "userdefined " + ",    " +
                                 "domainid " + ",    " + 	
                                 "classname " + ",    " +
                                 "canautonum " + ",    " +
                                 "eauditenabled " + ",    " +
                                 "esigenabled " + ",    " +
                                 "changed " + ",    " +
                                 "searchtype " + ",    " +
                                 "mlsupported " + ",    " +
                                 "mlinuse " + ",    " +
                                 "maxattributeid " + ") " +  	
                                 " SELECT 0," + "0," + 
                                                                 "    'PLUSACM',    attributename,   " +
                                                               "alias," +
                                                "    autokeyname,    attributeno,    maxtype,    length,    scale,    required," +
                                                "    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue," +
                                                "    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum," +
                                 		                "    eauditenabled,    esigenabled,    changed,    searchtype,    mlsupported," +
                                 		                "    mlinuse," + "    nextval for maxattributecfgseq" +                                 		    
                                                " FROM " + " maxattributecfg" +
                                                " where objectname " + " = " + "'TICKET' " +
                                                " AND\tpersistent " + " = " + "0 and maxattributeid = " + maxattributeid);   		    
		}
	}
	// Closing this cursor before the batch is sent keeps the same order as the first pass: read
	// everything, then write.
	rs.close();



        // The list is cleared after the send so that the SQL Server maxsequence block below starts
        // from an empty list.
        if (!sqlArray.isEmpty()) 
        {
           executeSql(sqlArray);
           sqlArray.clear();
        }

      } finally {
        // Closing the statement also closes any result set still open on it.
        stmt.close();
      }

    /**
    * Add for mssql
    */
    if (dbIn == 2)
    {
      // This block runs after the statement has been closed and after both insert batches have
      // been handed to executeSql. Each update sets maxreserved to the largest id now in the named
      // table, or 0 when that table is empty (isnull). It touches only the maxsequence row whose
      // tbname and name match.
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'" );
      // This update covers the ids handed out by hand on SQL Server above. With ids up to 505 in
      // maxattributecfg, maxreserved for MAXATTRIBUTECFG becomes 505.
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");                             
      // All 23 updates go to executeSql as one batch.
      if (!sqlArray.isEmpty()) {
        executeSql(sqlArray);
        sqlArray.clear();
  
      }
   }
   
    }
}
