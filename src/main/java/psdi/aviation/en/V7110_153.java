/*
 * Runs the inherited process() and then, only when dbIn is 2, grants option PLUSAVWCFG of
 * application PLUSAASSET to each group that holds READ on PERSON. Each group gets one id counted
 * in Java from the current applicationauthid maximum. The inserts run through executeSql, and
 * maxsequence's reserved value is then set to the new maximum.
 */
package psdi.aviation.en;

import java.sql.ResultSet;
import java.util.ArrayList;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_153
	extends AutoUpgradeTemplateIS
{

	public V7110_153(java.sql.Connection con) throws Exception
	{
		super(con);
	}
	public V7110_153(java.sql.Connection con, java.io.PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V7110_153(java.sql.Connection con, java.util.HashMap parms, java.io.PrintStream out) throws Exception
	{
		super(con, parms, out);
	}

	protected void init() throws Exception
	{
	super.init();
		scriptFileName = "V7110_153";
	}

	protected void process() throws Exception
	{
	// The inherited process() runs for every dbIn; only the grant below depends on dbIn 2.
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

            // One id per group: a maximum of 40 makes the counter 41, so the first group gets 42
            // and the next 43. A NULL maximum reads as 0.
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
                 groupId = rs1.getString(1).toUpperCase(); 
                 sqlLines.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSAASSET',    'PLUSAVWCFG',    groupname,    "+(++applicationauthidseq)+" FROM  maxgroup where maxgroupid = "+groupId);

            }
            rs1.close();
            }
            finally
            {
                st.close();
            }

            // If no group qualified, no insert runs, but the maxsequence update below still does.
            if (!sqlLines.isEmpty())
            {
                executeSql(sqlLines);
                sqlLines.clear();
            }

            // Reads the maximum after the inserts so maxreserved covers the new ids; isnull gives
            // 0 for an empty table.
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
