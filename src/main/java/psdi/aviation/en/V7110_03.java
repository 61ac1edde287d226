/*
 * Grants the PLUSACA and PLUSATR application options to security groups during an upgrade step,
 * and does so only when dbIn is 2. process() first reads the highest applicationauthid. It then
 * walks every group that already has READ on PERSON and queues twenty INSERT ... SELECT statements
 * per group, each with its own id taken from a local counter. The queued inserts run through the
 * inherited executeSql only after the group query is finished and its Statement is closed. A final
 * update then writes the table's new maximum id into the APPLICATIONAUTH row of maxsequence.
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
 * The three constructors only forward the connection, the optional HashMap and the output stream
 * to the base template; all behaviour here lives in the init and process overrides.
 */
public class V7110_03 extends AutoUpgradeTemplateIS
{
	public V7110_03(Connection con) throws Exception
	{
		super(con);
	}

	public V7110_03(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public V7110_03(Connection con, HashMap h, PrintStream out) throws Exception
	{
		super(con, h, out);
	}

	protected void init() throws Exception
	{
		super.init();
		// Assigned after super.init() returns, so this value overrides any that the base set
		// there.
		scriptFileName = "V7110_03";
	}

	protected void process() throws Exception
	{
		super.process();
		// Everything below, including the id counter, runs only for dbIn 2; for any other value
		// process() does no more than super.process().
		if(dbIn==2){
			int cnt = 0;
			
			Statement sql2 = con.createStatement();
			ResultSet rs0 = null;
			// Statements are collected here so that none runs while rs0 is still open on sql2.
			ArrayList<String> sqlList = new ArrayList();
			try {
			String theSQL = null;
			
			ResultSet rsseq = sql2.executeQuery("select max(" + "applicationauthid" + ") from " + "applicationauth");
			// MAX over a table always returns exactly one row, so next() needs no check. On an
			// empty table the value is SQL NULL, getInt gives 0, and theseq becomes 1.
			rsseq.next();
			int theseq = rsseq.getInt(1) + 1;
			rsseq.close();
			// cnt is pre-incremented before each use, so the first id written is theseq + 1. For
			// example, with a current maximum of 100, theseq and cnt are 101 and the first insert
			// gets 102.
			cnt = theseq;
			// groups with READ access to the PERSON application get the PLUSACA and PLUSATR options
			theSQL = "select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PERSON'     )";

			rs0 = sql2.executeQuery(theSQL);
			
			// Each group adds 20 statements, 10 options for PLUSACA and 10 for PLUSATR. With three
			// matching groups and cnt starting at 101, ids 102 to 161 are used.
			while (rs0.next()) {
				String currentGroup = rs0.getString(1);
				currentGroup = currentGroup.toUpperCase();
					// The INSERT re-reads groupname from maxgroup by maxgroupid rather than
					// carrying the name in the string. If that group row no longer matched at
					// execution time, the statement would insert nothing and its id would go
					// unused.
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSACA',    'READ',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSACA',    'INSERT',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSACA',    'SAVE',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSACA',    'CLEAR',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSACA',    'PREVIOUS',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSACA',    'NEXT',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSACA',    'ADDITEM',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSACA',    'DUPLICATE',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSACA',    'DELETE',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSACA',    'BOOKMARK',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					// PLUSATR gets the same ten options as PLUSACA, except that STATUS takes the
					// place of ADDITEM.
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSATR',    'READ',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSATR',    'INSERT',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSATR',    'SAVE',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSATR',    'CLEAR',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSATR',    'PREVIOUS',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSATR',    'NEXT',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSATR',    'STATUS',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSATR',    'DUPLICATE',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSATR',    'DELETE',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSATR',    'BOOKMARK',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
			}

			rs0.close();
			} finally {
				// The finally block releases the Statement even if either query throws. executeSql
				// is reached only after this point, so the inserts never run on sql2.
				sql2.close();
			}
			// Skipped when no group matched, because sqlList is then empty.
			if (!sqlList.isEmpty()) { 
			  executeSql(sqlList);
			  // Clearing is needed because the same list is reused for the sequence update;
			  // without it the inserts would be queued and run a second time.
			  sqlList.clear(); 
			}
		
			// Sets maxreserved to the highest applicationauthid now stored, or 0 for an empty
			// table, so the sequence row reflects the ids that were assigned above by counting.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			if (!sqlList.isEmpty()) { 
			  executeSql(sqlList);
			  sqlList.clear(); 
			}
		}
			
	}

}
