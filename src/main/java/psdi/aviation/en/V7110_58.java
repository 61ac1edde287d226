/*
 * For dbIn 1, 2 or 3, adds a row to maxviewcolumn for each persistent TICKET attribute in
 * maxattribute. The new row uses viewname 'PLUSACM', takes the attribute name as the view column
 * name, and takes the attribute's entity and column as the table and table column. process reads
 * the attribute ids through one Statement, builds one INSERT ... SELECT per id in sqlArray, closes
 * the statement, and only then hands the batch to the inherited executeSql. Ids come from
 * maxviewcolumnseq on Oracle and DB2, and from a Java counter on SQL Server. On SQL Server the
 * same maxsequence reset as the attribute step follows.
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

public class V7110_58 extends psdi.script.AutoUpgradeTemplate implements UpgConstants
{
    public V7110_58 (Connection conn) throws Exception
    {
        super(conn);
    }

    public V7110_58 (Connection conn, PrintStream printStream) throws Exception
    {
         super(conn, printStream);
    }

    public V7110_58 (Connection conn, HashMap inputMap, PrintStream printStream) throws Exception
    {
         super(conn, inputMap, printStream);
    }

    /**
     * init only stores the script name in the inherited scriptFileName field.
     */
    protected void init() throws Exception {
          scriptFileName = "V7110_58";
    }

    /**
     * The inserts are run after the finally block has closed the statement. An exception while
     * reading therefore stops process before anything is written.
     */
    protected void process() throws Exception 
    {
      Statement stmt = con.createStatement();
      ArrayList sqlArray = new ArrayList();
   
      // Only the SQL Server branch uses this counter.
      int newMaxviewcolumnid = 0;   
   

                
      try {
      // Worked example: a highest maxviewcolumnid of 80 sets the counter to 81. An empty table
      // gives NULL, which getInt reads as 0, so the counter becomes 1. The aggregate returns one
      // row, so the loop runs once.
      ResultSet rs = stmt.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
      while (rs.next())
          newMaxviewcolumnid = rs.getInt(1) + 1;
      rs.close();
      

        /**
    	 * Create view columns in MAXVIEWCOLUMN.
    	 */
    	rs = stmt.executeQuery("select maxattributeid FROM " + 
    							" maxattribute" + 
    							" where objectname " + " = " + "'TICKET' " +
                                " AND\tpersistent " + " = " + "1");
    
    	// The source here is maxattribute rather than maxattributecfg. Each persistent TICKET row
    	// adds at most one INSERT, and only when dbIn is 1, 2 or 3.
    	while (rs.next()) {
    		String maxattributeid = rs.getString(1).toUpperCase();
    		// dbIn 2: SQL Server
    		if (dbIn == 2) 
    		{
    		     // SQL Server: the prefix ++ makes the first new row 82 when the highest id was
    		     // 80. samestorageas is set to null, entityname goes to tablename, and columnname
    		     // goes to tablecolumnname. The spliced id limits the copy to the single row just
    		     // read.
    		     sqlArray.add("INSERT INTO " + " maxviewcolumn " + 
    		    		 	"     ( viewname " + ",    " +	   
    	    					"viewcolumnname " + ",    " +
    	    					"samestorageas " + ",    " +
    	    					"tablename " + ",    " +
    	    					"tablecolumnname " + ",    " +
    	    					"maxviewcolumnid " + ") " +  	
    	    					" SELECT" +
                                                                "    'PLUSACM',    attributename,    null," +
    	    					"    entityname,    columnname," + "    " + ++newMaxviewcolumnid + " FROM " + " maxattribute" +
    	    					" where objectname " + " = " + "'TICKET' " +
    	                                        " AND\tpersistent " + " = " + "'1' and maxattributeid = " + maxattributeid);
    		}
    		// dbIn 1: Oracle
    		else if (dbIn == 1)
    		{
    		     // Oracle: the database supplies the id from maxviewcolumnseq.nextval, and the
    		     // mapping is the same as in the SQL Server branch.
    		     sqlArray.add("INSERT INTO " + " maxviewcolumn " + 
                                 "     ( viewname " + ",    " +	   
                                 "viewcolumnname " + ",    " +
                                 "samestorageas " + ",    " +
                                 "tablename " + ",    " +
                                 "tablecolumnname " + ",    " +
                                 "maxviewcolumnid " + ") " +  	
                                 " SELECT" +
                                                          "    'PLUSACM',    attributename,    null," +
                                 "    entityname,    columnname," + "    " + "maxviewcolumnseq.nextval" + 	
                                 " FROM " + " maxattribute" +
                     	    					" where objectname " + " = " + "'TICKET' " +
                     	                                        " AND\tpersistent " + " = " + "'1' and maxattributeid = " + maxattributeid);  
    		}
    		// dbIn 3: DB2
    		else if (dbIn == 3)
    		{
    		     // DB2: samestorageas is left out of the column list altogether rather than set to
    		     // null. The id comes from NEXT VALUE syntax on maxviewcolumnseq, and persistent
    		     // is compared with the unquoted number 1.
    		     sqlArray.add("INSERT INTO " + " maxviewcolumn " + 
                                 "     ( viewname " + ",    " +	   
                                 "viewcolumnname " + ",    " +
                                 "tablename " + ",    " +
                                 "tablecolumnname " + ",    " +
                                 "maxviewcolumnid " + ") " +  	
                                 " SELECT" +
                                                          "    'PLUSACM',    attributename," +
                                 "    entityname,    columnname," + "    " + "nextval for maxviewcolumnseq" + 	
                                 " FROM " + " maxattribute" +
                     	    					" where objectname " + " = " + "'TICKET' " +
                     	                                        " AND\tpersistent " + " = " + "1 and maxattributeid = " + maxattributeid);  
    		}
    	}
    	rs.close();
      } finally {
          // The statement is closed whether or not reading succeeded.
          stmt.close();
      }
    	

        // The batch is skipped when no rows were read or dbIn is not 1, 2 or 3. Clearing the list
        // afterwards leaves it empty for the SQL Server updates.
        if (!sqlArray.isEmpty()) 
        {
           executeSql(sqlArray);
           sqlArray.clear();
        }

    /**
    * Add for mssql
    */
    if (dbIn == 2)
    {
      // SQL Server only: each update sets maxreserved to the table's largest id, or 0 when the
      // table is empty.
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'" );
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
      // Here maxreserved for MAXVIEWCOLUMN catches up with the ids assigned by hand above. For
      // example, rows up to 84 make it 84.
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'" );
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
      sqlArray.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");                             
      if (!sqlArray.isEmpty()) {
        executeSql(sqlArray);
        sqlArray.clear();
  
      }
   }
   
    }

}
