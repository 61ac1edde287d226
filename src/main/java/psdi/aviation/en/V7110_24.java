/*
 * Grants the MANAGEFOLD option of PLUSALOGS to each group that already holds READ on PLUSALOGS.
 * process reads the highest applicationauthid, lists the qualifying groups by maxgroupid and
 * queues one INSERT ... SELECT for each, picking the id source by dbIn. Unlike the earlier scripts
 * of this set, the inserts and the maxsequence update run inside the try, so the statement stays
 * open until all database work here is done. For dbIn 2, maxreserved of APPLICATIONAUTHID is set
 * to the highest id afterwards.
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

public class V7110_24 extends AutoUpgradeTemplate implements UpgConstants
{
	public V7110_24(Connection connection) throws Exception
	{
		super(connection);
	}

	public V7110_24(Connection connection, PrintStream log) throws Exception
	{
		super(connection, log);
	}

	public V7110_24(Connection connection, HashMap params, PrintStream log)
			throws Exception
	{
		super(connection, params, log);
	}

	protected void init() throws Exception
	{
		// Script name given to the template; it matches the class name.
		scriptFileName = "V7110_24";
	}

	protected void process() throws Exception
	{

		Statement st = con.createStatement();
		try
		{
		ResultSet rs;
		String groupId = null;
		ArrayList<String> aSql = new ArrayList<String>();

		// Highest existing id, the base for the dbIn 2 literals; SQL NULL from an empty table
		// reads as 0.
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		int next = rs.getInt(1);
		
		// Example: maximum 200 makes next 201, so the loop's pre-increment gives the first group
		// 202.
		next++;
		rs.close();
		

		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists "
				+ "\t(  "
				+ "\tSELECT * "
				+ "\tFROM  applicationauth  "
				+ "\tWHERE"
				+ "\t applicationauth.groupname  = maxgroup.groupname "
				+ "\t AND"
				+ "\tapplicationauth.optionname  = 'READ' "
				+ "\t AND"
				+ "\tapplicationauth.app  = 'PLUSALOGS' "
				+ "\t)");
		

		while (rs.next())
		{
			// Uppercased and concatenated unquoted into the WHERE clause of the insert.
			groupId = rs.getString(1).toUpperCase();
			// Grant the option to every group that may read PLUSALOGS
			if (dbIn == 2)
			{
				// Literal id from the Java counter; this is the case the maxsequence update below
				// accounts for.
				aSql.add("INSERT INTO  applicationauth     "+  
				" ( app ,   "+ 
				" optionname ,   "+ 
				" groupname ,   "+ 
				" applicationauthid )  "+
				"SELECT   "+ 
				" 'PLUSALOGS',   "+ 
				" 'MANAGEFOLD',   "+ 
				" groupname,   "+ 
				" "+(++next)+
				" FROM "+
				" maxgroup where   exists "
				+ "\t(  "
				+ "\tSELECT * "
				+ "\tFROM  applicationauth  "
				+ "\tWHERE"
				+ "\t applicationauth.groupname  = maxgroup.groupname "
				+ "\t AND"
				+ "\tapplicationauth.optionname  = 'READ' "
				+ "\t AND"
				+ "\tapplicationauth.app  = 'PLUSALOGS' "
				+ "\t) and maxgroupid = "+groupId);

			}
			else if (dbIn == 1)
			{
				// Id from applicationauthseq using the nextval pseudo-column.
				aSql.add("INSERT INTO  applicationauth      " +
				 "( app ,    optionname ,    groupname ,    applicationauthid )  "+
				 "SELECT    " +
				 "'PLUSALOGS',    " + 
				 "'MANAGEFOLD',    "+
				 "groupname,    " +
				 "applicationauthseq.nextval " +
				 "FROM  maxgroup where   exists "
				 + "\t(  "
				 + "\tSELECT * "
				 + "\tFROM  applicationauth  "
				 + "\tWHERE"
				 + "\t applicationauth.groupname  = maxgroup.groupname "
				 + "\t AND"
				 + "\tapplicationauth.optionname  = 'READ' "
				 + "\t AND"
				 + "\tapplicationauth.app  = 'PLUSALOGS' "
				+ "\t) and maxgroupid = "+groupId);
			}
			else if (dbIn == 3)
			{
				// Id from the "nextval for" sequence expression.
				aSql.add("INSERT INTO  applicationauth      " +
				"( app ,    optionname ,    groupname ,    applicationauthid )  " +
				"SELECT    " +
				"'PLUSALOGS',    " +
				"'MANAGEFOLD',    " +
				"groupname,    " +
				"nextval for applicationauthseq "+
				"FROM  maxgroup where   exists "
				+ "\t(  "
				+ "\tSELECT * "
				+ "\tFROM  applicationauth  "
				+ "\tWHERE"
				+ "\t applicationauth.groupname  = maxgroup.groupname "
				+ "\t AND"
				+ "\tapplicationauth.optionname  = 'READ' "
				+ "\t AND"
				+ "\tapplicationauth.app  = 'PLUSALOGS' "
				+ "\t) and maxgroupid = "+groupId);

			}

		}

		rs.close();

		// Skipped when no group holds READ on PLUSALOGS.
		if (!aSql.isEmpty())
		{
			executeSql(aSql);
			aSql.clear();
		}
		if (dbIn == 2)
		{
			// maxreserved is set to the highest id now stored, 202 when a single group was granted
			// in the example above.
			aSql.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

			if (!aSql.isEmpty())
			{
				executeSql(aSql);
				aSql.clear();
			}
		}
		}
		finally
		{
			// Runs even when a query or insert throws, so the statement is always released.
			st.close();
		}
		

	}
}
