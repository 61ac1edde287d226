/*
 * Upgrade step that gives the ADDWO option of the PLUSAWO application to each group in maxgroup
 * that already holds READ on it, when dbIn is 1, 2 or 3, and on the dbIn 2 path then realigns the
 * maxsequence reservations with the current maximum keys. process() uses the connection con, the
 * dbIn selector and executeSql from the base class. It reads the highest applicationauthid,
 * queries the qualifying group ids, and builds one INSERT ... SELECT per group into sqlList. It
 * runs that batch, and only afterwards issues the maxsequence updates. The order matters because
 * on dbIn 2 the new keys are computed here instead of by a database sequence, so the
 * APPLICATIONAUTHID reservation must be refreshed after the inserts land.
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
 * Free-form upgrade script whose work happens in process(); init() sets only the script name.
 */
public class V7110_87 extends AutoUpgradeTemplateIS
{
    /**
     * Constructor - calls the superclass with the connection
     *
     * @param conn Connection
     * @throws Exception error
     */
    public V7110_87(final Connection conn) throws Exception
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
    public V7110_87(final Connection conn, final PrintStream out) throws Exception
    {
        super(conn, out);
    }

    /**
     * Passes the property map through with the connection and output stream; the base class
     * decides how it is used.
     */
    public V7110_87(final Connection conn, final java.util.HashMap ibmnPropsPreMXScript, final PrintStream out) throws Exception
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
        // Unlike the init overrides that define new tables, this one sets only the name and does
        // not call super.init().
        scriptFileName = "V7110_87";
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
        // Holds the insert batch first and the maxsequence batch second; it is cleared after each
        // executeSql so the second batch never reruns the inserts.
        ArrayList sqlList = new ArrayList();

        int authid = 0;
        // The statement is created before the try, so a failure here leaves nothing to close; the
        // finally closes it after both queries.
        s = con.createStatement();
        try {
        rs = s.executeQuery("select max(applicationauthid) from applicationauth");
        // An aggregate with no GROUP BY returns exactly one row, so next() is true even on an
        // empty table; max is then NULL and getInt returns 0, making authid 1.
        rs.next();
        // authid is the next free key only for the dbIn 2 branch. For example, a current maximum
        // of 100 gives authid 101.
        authid = rs.getInt(1) + 1;
        rs.close();
        

        // Selects the same groups that the EXISTS clause in each insert tests, so each group id
        // read here matches its own INSERT ... SELECT.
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
    // The id is appended unquoted to the WHERE clause of the insert, so it is used there as a
    // numeric literal.
    String groupId=rs.getString(1).toUpperCase();
    // The key source depends on dbIn; any other value adds nothing, leaving sqlList empty so no
    // insert runs.
    if(dbIn == 2)
    {  
       	       
        // Pre-increment means the first group gets authid + 1. With a maximum of 100, authid is
        // 101, the first insert uses 102 and the second 103. The same literal goes into every row
        // that statement's SELECT returns.
        sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSAWO',    'ADDWO',    groupname,    "+(++authid)+" FROM  maxgroup where   exists \t" +
"(  \t" +
"SELECT * \t" +
"FROM  applicationauth  \t" +
"WHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\t" +
"applicationauth.optionname  = 'READ' \t AND\t" +
"applicationauth.app  = 'PLUSAWO' \t" +
") and maxgroupid = "+groupId);
    }
    else if (dbIn == 1){  
            // Takes the key from applicationauthseq with Oracle-style nextval syntax, so authid is
            // not used on this path.
            sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSAWO',    'ADDWO',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t" + 
    "(  \t" +
    "SELECT * \t" +
    "FROM  applicationauth  \t" +
    "WHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\t" +
    "applicationauth.optionname  = 'READ' \t AND\t" +
    "applicationauth.app  = 'PLUSAWO' \t" +
    ") and maxgroupid = "+groupId);
       
    }
    else if (dbIn == 3){    	        
        	// Takes the key from applicationauthseq with the NEXTVAL FOR sequence syntax, so
        	// authid is not used here either.
        	sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSAWO',    'ADDWO',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t" +
        "(  \t" +
        "SELECT * \t" +
        "FROM  applicationauth  \t" +
        "WHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\t" +
        "applicationauth.optionname  = 'READ' \t AND\t" +
        "applicationauth.app  = 'PLUSAWO' \t" +
        ") and maxgroupid = "+groupId);
    
    }
}

// Closed only on the normal path; if the loop throws, closing s in the finally also closes its
// current result set under JDBC.
rs.close();
        } finally {
            s.close();
        }
// Runs after the reading statement is closed. It is skipped when no group qualifies or dbIn
// matched no branch.
if(!sqlList.isEmpty()){
	this.executeSql(sqlList);
	sqlList.clear();
}
       // Only the dbIn 2 path resets maxreserved. Each update sets the row keyed by tbname and
       // name to the table's current maximum key, and isnull turns an empty table's NULL into 0.
       if (dbIn == 2){
           String sqlStatement = "update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'";
           sqlList.add(sqlStatement);
       
        // Must run after the inserts above so it counts the keys assigned from authid. With
        // inserts at 102 and 103, maxreserved becomes 103.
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
       
        // Shares the name MAXATTRIBUTEID with the MAXATTRIBUTE row but differs in tbname, so each
        // update touches only its own row.
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'";
        sqlList.add(sqlStatement);
       
        sqlStatement = "update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'";
        sqlList.add(sqlStatement);
       
        // Like the configuration attribute row, this pairs MAXOBJECTID with its own tbname.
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
       
        // The list always holds the updates added above at this point; the clear leaves it empty
        // once the batch has run.
        if (!sqlList.isEmpty()){
            this.executeSql(sqlList);
       
            sqlList.clear();
       }
    }
    }
}
