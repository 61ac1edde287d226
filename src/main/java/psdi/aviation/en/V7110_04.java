/*
 * Gives READ on the PLUSACM application to every security group that has READ on PERSON, and only
 * when dbIn is 2. process() reads the current highest applicationauthid and queues one INSERT ...
 * SELECT per matching group, each with a counter-assigned id. It runs them through executeSql
 * after the query is closed, then writes the table's maximum id into the APPLICATIONAUTH row of
 * maxsequence.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_04 extends AutoUpgradeTemplateIS
{
	public V7110_04(Connection con) throws Exception
	{
		super(con);
	}

	public V7110_04(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public V7110_04(Connection con, HashMap h, PrintStream out) throws Exception
	{
		super(con, h, out);
	}

	protected void init() throws Exception
	{
		super.init();
		scriptFileName = "V7110_04";
	}

	protected void process() throws Exception
	{
		super.process();
		if(dbIn==2){
			int cnt = 0;
			
			Statement sql2 = con.createStatement();
			ResultSet rs0 = null;
			ArrayList<String> sqlList = new ArrayList();
			String theSQL = null;
			
			ResultSet rsseq = sql2.executeQuery("select max(" + "applicationauthid" + ") from " + "applicationauth");
			rsseq.next();
			int theseq = rsseq.getInt(1) + 1;
			rsseq.close();
			// The counter is pre-incremented, so with a maximum of 100 and four matching groups
			// the ids used are 102 through 105.
			cnt = theseq;
			// groups with READ access to the PERSON application get READ on PLUSACM
			theSQL = "select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PERSON'     )";

			rs0 = sql2.executeQuery(theSQL);
			
			while (rs0.next()) {
				String currentGroup = rs0.getString(1);
				currentGroup = currentGroup.toUpperCase();
					theSQL = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSACM',    'READ',    groupname,    "+ (++cnt) + " FROM  maxgroup where maxgroupid = " + currentGroup;
					sqlList.add(theSQL);
				
			}

			rs0.close();
			sql2.close();
			if (!sqlList.isEmpty()) { 
			  executeSql(sqlList);
			  sqlList.clear(); 
			}
		
			// maxreserved is read back from the table with isnull(...,0), so it covers the inserts
			// just made and falls back to 0 when the table is empty.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			if (!sqlList.isEmpty()) { 
			  executeSql(sqlList);
			  sqlList.clear(); 
			}
		}
			
	}

}
