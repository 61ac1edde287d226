/*
 * Upgrade step that gives the REMOVEWO option of the PLUSAWO application to each group in maxgroup
 * that already holds READ on it, when dbIn is 1, 2 or 3, and on the dbIn 2 path then resets
 * maxsequence reservations to the current maximum keys. process() reads the highest
 * applicationauthid, lists qualifying group ids, and collects one INSERT ... SELECT per group in
 * sqlList. It executes that batch through the base class executeSql and then runs the maxsequence
 * updates. The updates follow the inserts because on dbIn 2 the keys are assigned from a counter
 * held here, and the APPLICATIONAUTHID reservation has to include them.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * Free-form upgrade script; process() carries the work and init() only names the script.
 */
public class V7110_88 extends AutoUpgradeTemplateIS
{
    /**
     * Constructor - calls the superclass with the connection
     *
     * @param conn Connection
     * @throws Exception error
     */
    public V7110_88(final Connection conn) throws Exception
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
    public V7110_88(final Connection conn, final PrintStream out) throws Exception
    {
        super(conn, out);
    }

    /**
     * Hands the property map, connection and output stream to the base class unchanged.
     */
    public V7110_88(final Connection conn, final java.util.HashMap ibmnPropsPreMXScript, final PrintStream out) throws Exception
    {
        super(conn, ibmnPropsPreMXScript, out);
    }


    /**
     * Sets the name of the script file.
     *
     * @throws Exception error
     */
    @Override
    protected void init() throws Exception
    {
        // This override sets only the name and does not call super.init().
        scriptFileName = "V7110_88";
    }


    /**
     * Executes the steps to upgrade the resources in this free-form calling the parent methods as needed.
     *
     * @throws Exception error
     */
    @Override
    protected void process() throws Exception // AutoKey/MAXSEQUENCE handling
    {
        Statement s = null;
        ResultSet rs= null;
        // Reused for the insert batch and then the maxsequence batch; clearing it between them
        // keeps the inserts from running twice.
        ArrayList sqlList = new ArrayList();

        int authid = 0;
        try
        {
        // The statement is created inside the try, which is why the finally checks s for null
        // before closing it.
        s = con.createStatement();
        rs = s.executeQuery("select max(applicationauthid) from applicationauth");
        // A max() query with no grouping always yields one row. On an empty table the value is
        // NULL, getInt returns 0, and authid starts at 1.
        rs.next();
        // Only the dbIn 2 branch reads authid. A maximum of 250 gives authid 251.
        authid = rs.getInt(1) + 1;
        rs.close();
        

        // Uses the same EXISTS condition as the inserts, so each group id returned selects exactly
        // the rows its own insert adds.
        rs=s.executeQuery("select maxgroupid FROM  maxgroup where   exists \t" +
"(  \t" +
"SELECT * \t" +
"FROM  applicationauth  \t" +
"WHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\t" +
"applicationauth.optionname  = 'READ' \t AND\t" +
"applicationauth.app  = 'PLUSAWO' \t" +
")");
while(rs.next())
{
    // Appended without quotes to the insert's WHERE clause, so it acts as a numeric literal.
    String groupId=rs.getString(1).toUpperCase();
    // Chooses how the key is produced by dbIn; a value other than 1, 2 or 3 adds no statement, so
    // nothing is inserted.
    if(dbIn == 2)
    {  
       	       
        // Increments before use. With a maximum of 250, authid is 251 and the first group's insert
        // uses 252, the next 253. Every row that one statement selects gets that same literal.
        sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSAWO',    'REMOVEWO',    groupname,    "+(++authid)+" FROM  maxgroup where   exists \t" +
"(  \t" +
"SELECT * \t" +
"FROM  applicationauth  \t" +
"WHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\t" +
"applicationauth.optionname  = 'READ' \t AND\t" +
"applicationauth.app  = 'PLUSAWO' \t" +
") and maxgroupid = "+groupId);
    }
    else if (dbIn == 1){  
            // Gets the key from applicationauthseq in Oracle-style nextval syntax; authid is
            // ignored here.
            sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSAWO',    'REMOVEWO',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t" + 
    "(  \t" +
    "SELECT * \t" +
    "FROM  applicationauth  \t" +
    "WHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\t" +
    "applicationauth.optionname  = 'READ' \t AND\t" +
    "applicationauth.app  = 'PLUSAWO' \t" +
    ") and maxgroupid = "+groupId);
       
    }
    else if (dbIn == 3){    	        
        	// Gets the key from applicationauthseq with the NEXTVAL FOR form; authid is ignored
        	// here too.
        	sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSAWO',    'REMOVEWO',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t" +
        "(  \t" +
        "SELECT * \t" +
        "FROM  applicationauth  \t" +
        "WHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\t" +
        "applicationauth.optionname  = 'READ' \t AND\t" +
        "applicationauth.app  = 'PLUSAWO' \t" +
        ") and maxgroupid = "+groupId);
    
    }
}

// Closes the group query on the normal path; the finally also closes rs, and a second close on a
// closed result set has no effect under JDBC.
rs.close();
        }
        finally
        {
            // Covers the case where a query or the loop throws before rs is closed in the try.
            if (rs != null)
            {
                rs.close();
            }
            if (s != null)
            {
                s.close();
            }
        }
// Runs the inserts only after both statement and result set are closed. It is skipped when no
// group holds READ or dbIn matched no branch.
if(!sqlList.isEmpty()){
	this.executeSql(sqlList);
	sqlList.clear();
}
       // Only the dbIn 2 path updates maxsequence. Each row, keyed by tbname and name, gets the
       // table's current maximum key, with isnull turning an empty table's NULL into 0.
       if (dbIn == 2){
           String sqlStatement = "update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'";
           sqlList.add(sqlStatement);
       
        // Depends on the inserts having run first so the new keys are counted. After inserts at
        // 252 and 253, maxreserved becomes 253.
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'";
        sqlList.add(sqlStatement);
       
        // Uses the same name as the MAXATTRIBUTE row, but its own tbname keeps the two rows apart.
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'";
        sqlList.add(sqlStatement);
       
        // Same pattern as the configuration attribute row: shared name, separate tbname.
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'";
        sqlList.add(sqlStatement);
        
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'";
        sqlList.add(sqlStatement);
       
        // Always true at this point because the updates were just added; the clear then empties
        // the list.
        if (!sqlList.isEmpty()){
            this.executeSql(sqlList);
       
            sqlList.clear();
       }
    }
    }
}
