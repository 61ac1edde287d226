/*
 * Grants option SEARCHSQRY of application PLUSALOGS to each user group that already holds READ on
 * PLUSALOGS. init only names the script, and process does the work on the inherited connection.
 * process reads the highest applicationauthid and lists the qualifying groups. It then queues one
 * INSERT ... SELECT per group and runs the queue through the inherited executeSql. For dbIn 2 it
 * finally raises the APPLICATIONAUTHID row of maxsequence to the new highest id.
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

public class V7110_40 extends AutoUpgradeTemplate implements UpgConstants
{
	public V7110_40(Connection con) throws Exception
	{
		super(con);
	}
	public V7110_40(Connection con, PrintStream ps) throws Exception
	{
		super(con,ps);
	}
	public V7110_40(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con,params,ps);
	}
	protected void init() throws Exception
	{
		scriptFileName = "V7110_40";
	}
	protected void process() throws Exception
	{
		Statement stmt = con.createStatement();
		ResultSet rset = null;
		try {

		ArrayList sqls = new ArrayList();

		rset = stmt.executeQuery("select max(applicationauthid) from applicationauth");
		rset.next();
		// MAX over an empty table returns NULL, which getInt reads as 0, so the counter starts at
		// 1. With a highest id of 100 it starts at 101.
		int maxApplicationAuth =rset.getInt(1) + 1;
		rset.close();
		rset = stmt.executeQuery(
				"select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSALOGS' \t)");

		// Each queued INSERT repeats the EXISTS test and adds a maxgroupid filter, so it selects
		// only the group read in this iteration.
		while (rset.next() )
		{
			String str_maxgroupid = rset.getString(1).toUpperCase();
			if(dbIn==1)
			{
				sqls.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSALOGS',    'SEARCHSQRY',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSALOGS' \t) and maxgroupid = "+str_maxgroupid);
			}
			// The counter is pre-incremented inside the string, so from 101 the first group gets
			// id 102 and the second gets 103.
			if(dbIn==2)
			{
				// ids are assigned here; maxsequence is brought up to date below
				sqls.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSALOGS',    'SEARCHSQRY',    groupname,    " + ++maxApplicationAuth +" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSALOGS' \t) and maxgroupid = "+str_maxgroupid);
			}
			if(dbIn==3)
			{
				sqls.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSALOGS',    'SEARCHSQRY',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSALOGS' \t) and maxgroupid = "+str_maxgroupid);
			}
		}
		rset.close();
		if(!sqls.isEmpty())
		{
			executeSql(sqls);
			sqls.clear();
		}
		if(dbIn==2) {
			// This runs only after the inserts have executed, so the subquery sees their ids. Only
			// dbIn 2 needs it, because the other branches draw ids from applicationauthseq.
			sqls.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			if(!sqls.isEmpty())
			{
				executeSql(sqls);
				sqls.clear();
			}
		}
		} finally {
			// On the normal path rset is already closed, and under JDBC a second close has no
			// effect. This close matters when an exception left rset open.
			if (rset != null)
				rset.close();
			stmt.close();
		}
	}
}
