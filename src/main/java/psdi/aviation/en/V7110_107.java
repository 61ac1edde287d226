/*
 * Grants option PLUSAINSRE of application PLUSAWO, by adding applicationauth rows, to each group
 * that already holds READ on PLUSAWO, when dbIn is 1, 2 or 3. process() reads the current
 * applicationauthid maximum and walks the qualifying maxgroup ids. For each group it builds one
 * INSERT whose form depends on dbIn, then runs all of them through executeSql. Only for dbIn 2
 * does it then set maxsequence's reserved value to the new table maximum.
 */
package psdi.aviation.en;

import java.sql.ResultSet;
import java.util.ArrayList;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_107
	extends AutoUpgradeTemplateIS
{
	public V7110_107(java.sql.Connection con) throws Exception
	{
		super(con);
	}
	public V7110_107(java.sql.Connection con, java.io.PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V7110_107(java.sql.Connection con, java.util.HashMap parms, java.io.PrintStream out) throws Exception
	{
		super(con, parms, out);
	}
	
	protected void init() throws Exception
	{
		scriptFileName = "V7110_107";
	}
	
	protected void process() throws Exception
	{
		//the line below is critical for using sql statements. Don't remove
		java.sql.Statement st = con.createStatement();
		try
		{
		ResultSet rs = null;
		ResultSet rs1 = null;
		ArrayList sqlLines = new ArrayList();
		// getInt gives 0 for a NULL maximum, so an empty table starts the counter at 1. Because
		// each insert pre-increments, a maximum of 40 gives 41 here, 42 for the first group and 43
		// for the next.
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		int applicationauthidseq=0;
		applicationauthidseq=rs.getInt(1);
		applicationauthidseq++;
		rs.close();
		String groupId = null;
		rs1 = st.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSAWO' \t)");
		while (rs1.next())
		{
			groupId = rs1.getString(1).toUpperCase();
			// The cases differ only in how the id is supplied; any dbIn other than 1, 2 or 3 adds
			// no statement, so nothing is inserted.
			switch (dbIn)
			{
			case 2 :			  
			  // The EXISTS test is repeated inside the insert, so the row is written only if the
			  // group still has READ on PLUSAWO when the batch runs.
			  sqlLines.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSAWO',    'PLUSAINSRE',    groupname,    "+(++applicationauthidseq)+" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSAWO' \t) and maxgroupid = "+groupId);
			  break;
			case 1 :
			  // Here and in case 3 the id comes from sequence applicationauthseq, so the Java
			  // counter goes unused.
			  sqlLines.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSAWO',    'PLUSAINSRE',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSAWO' \t) and maxgroupid = "+groupId);
			  break;
			case 3 :
			  sqlLines.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSAWO',    'PLUSAINSRE',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSAWO' \t) and maxgroupid = "+groupId);
			 break;
			default:
			  break;
		  }
	  }
	  rs1.close();

	  if (!sqlLines.isEmpty())
	  {
		  executeSql(sqlLines);
		  sqlLines.clear();
	  }
	
     // Only case 2 wrote ids outside the sequence, so only it raises maxreserved to the largest
     // stored id; isnull turns an empty table into 0.
     if (dbIn==2)
     {
       sqlLines.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
       //Execute sql
	    if (!sqlLines.isEmpty())
	    {
		    executeSql(sqlLines);
		    sqlLines.clear();
	    }

     }
		}
		finally
		{
			st.close();
		}
	}
}
