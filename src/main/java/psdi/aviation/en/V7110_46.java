/*
 * Adds columns through the inherited template and seeds one PLUSARUNID autokey per organization.
 * init lists the new columns in newPColumns. process reads the highest autokeyid and walks every
 * organizationid. For each one it queues an INSERT that copies that organization's orgid and
 * langcode with seed 1. For dbIn 2, maxsequence is then set from the Java counter rather than read
 * back from the table.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.script.AutoUpgradeTemplate;

public class V7110_46 extends AutoUpgradeTemplate
{
	public V7110_46(Connection con) throws Exception
	{
		super(con);
	}
	public V7110_46(Connection con, PrintStream ps) throws Exception
	{
		super(con,ps);
	}
	public V7110_46(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con,params,ps);
	}
	protected void init() throws Exception
	{
	scriptFileName = "V7110_46";
	// Each row gives four names: a table and a column, then ORGANIZATION.ORGID or SITE.SITEID with
	// the same column name.
	newPColumns = new String[][] {
			{"PLUSANBDIMAPPING","ORGID","ORGANIZATION","ORGID"},
			{"PLUSANBDIMAPPING","SITEID","SITE","SITEID"},
			{"PLUSAANTRAN","ORGID","ORGANIZATION","ORGID"},
			{"PLUSAANTRAN","SITEID","SITE","SITEID"}
			};
	}
	protected void process() throws Exception
	{
		Statement stmt = con.createStatement();
		ResultSet rset = null;
		try {

		ArrayList sqls = new ArrayList();

		rset = stmt.executeQuery("select max(autokeyid) from autokey");
		rset.next();
		// The counter is the highest autokeyid plus one; an empty table (NULL read as 0) gives 1.
		int maxAutokeyid =rset.getInt(1) + 1;
		rset.close();
		rset = stmt.executeQuery(
				"select organizationid FROM  organization");

		while (rset.next() )
		{
			String str_organizationid = rset.getString(1).toUpperCase();
			if(dbIn==1)
			{
				sqls.add("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )  SELECT    '1',    orgid,    'PLUSARUNID',    autokeyseq.nextval,    langcode FROM  organization where organizationid = "+str_organizationid);
			}
			if(dbIn==2)
			{
				// ids are assigned here; maxsequence is brought up to date below
				sqls.add("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )  SELECT    '1',    orgid,    'PLUSARUNID',    " + ++maxAutokeyid +",    langcode FROM  organization where organizationid = "+str_organizationid);
			}
			if(dbIn==3)
			{
				sqls.add("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )  SELECT    1,    orgid,    'PLUSARUNID',    nextval for autokeyseq,    langcode FROM  organization where organizationid = "+str_organizationid);
			}
		}
		rset.close();
		if(!sqls.isEmpty())
		{
			executeSql(sqls);
			sqls.clear();
		}
		if(dbIn==2) {
			// After the loop the counter holds the last id used, so the example above stores 54.
			// With no organizations it stores the seed, 51.
			sqls.add("update maxsequence set maxreserved = " + maxAutokeyid + " where tbname='AUTOKEY' and name='AUTOKEYID'");
			if(!sqls.isEmpty())
			{
				executeSql(sqls);
				sqls.clear();
			}
		}
		} finally {
			if (rset != null) rset.close();
			stmt.close();
		}
	}
}
