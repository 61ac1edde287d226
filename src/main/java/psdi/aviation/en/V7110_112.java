/*
 * Runs the inherited process() and then, only when dbIn is 2, grants six PLUSANEWAS options to
 * each group holding READ on PERSON. Ids are assigned in Java, counting up from the current
 * applicationauthid maximum. The inserts run as one executeSql batch, after which maxsequence's
 * reserved value for APPLICATIONAUTHID is raised to the new table maximum.
 */
package psdi.aviation.en;

import java.sql.ResultSet;
import java.util.ArrayList;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_112
	extends AutoUpgradeTemplateIS
{

	public V7110_112(java.sql.Connection con) throws Exception
	{
		super(con);
	}
	public V7110_112(java.sql.Connection con, java.io.PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V7110_112(java.sql.Connection con, java.util.HashMap parms, java.io.PrintStream out) throws Exception
	{
		super(con, parms, out);
	}

	protected void init() throws Exception
	{
	// super.init() runs first and scriptFileName is set after it, so this name replaces anything
	// the base init assigns.
	super.init();
		scriptFileName = "V7110_112";
	}

	protected void process() throws Exception
	{
	// The inherited process() runs for every dbIn; only the grants below are limited to dbIn 2.
	super.process();

     if (dbIn==2)
     {
            //the line below is critical for using sql statements. Don't remove
            java.sql.Statement st = con.createStatement();
            ResultSet rs = null;
            ResultSet rs1 = null;
            ArrayList sqlLines = new ArrayList();

            try
            {
            // Worked ids: a maximum of 40 makes the counter 41, and each insert pre-increments, so
            // the first group gets 42 to 47 and a second group 48 to 53. A NULL maximum reads as
            // 0.
            rs = st.executeQuery("select max(applicationauthid) from applicationauth");
            rs.next();
            int applicationauthidseq=0;
            applicationauthidseq=rs.getInt(1);
            applicationauthidseq++;
            rs.close();

            String groupId = null; 
            rs1=st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PERSON'     )");
            while (rs1.next()) 
            {
                 // The insert selects the group by maxgroupid alone; the READ on PERSON filter is
                 // applied only by the query above. With no matching groups the list stays empty
                 // and only the maxsequence update runs.
                 groupId = rs1.getString(1).toUpperCase(); 
                 sqlLines.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSANEWAS',    'CREATENAME',    groupname,    "+(++applicationauthidseq)+" FROM  maxgroup where maxgroupid = "+groupId);

                 sqlLines.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSANEWAS',    'DELETE',    groupname,    "+(++applicationauthidseq)+" FROM  maxgroup where maxgroupid = "+groupId);

                 sqlLines.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSANEWAS',    'DUPLICATE',    groupname,    "+(++applicationauthidseq)+" FROM  maxgroup where maxgroupid = "+groupId);

                 sqlLines.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSANEWAS',    'BOOKMARK',    groupname,    "+(++applicationauthidseq)+" FROM  maxgroup where maxgroupid = "+groupId);

                 sqlLines.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSANEWAS',    'CREATENSUB',    groupname,    "+(++applicationauthidseq)+" FROM  maxgroup where maxgroupid = "+groupId);

                 sqlLines.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSANEWAS',    'CREATEAS',    groupname,    "+(++applicationauthidseq)+" FROM  maxgroup where maxgroupid = "+groupId);

            }
            rs1.close();
            }
            finally
            {
                // The statement is closed before executeSql runs, so the batch does not use it.
                st.close();
            }

            if (!sqlLines.isEmpty())
            {
                executeSql(sqlLines);
                sqlLines.clear();
            }

            // Runs after the inserts so the maximum includes the new ids; isnull makes an empty
            // table give 0.
            sqlLines.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

            //Execute sql
            if (!sqlLines.isEmpty())
            {
                executeSql(sqlLines);
                sqlLines.clear();
            }
        }
	}
}
