/*
 * Lists PLUSADEF.WONUM in newPNotNullColumns and creates autokey rows named PLUSADEFUID and
 * PLUSADEFEXTUID for every organization. process() reads the highest autokeyid, then makes two
 * passes over the organization table. Each pass queues one INSERT ... SELECT per organization and
 * runs that batch through executeSql before the next query. orgid and langcode are copied from the
 * organization row and seed is 1. The id comes from a local counter for dbIn 2, or from autokeyseq
 * for dbIn 1 and 3, and for dbIn 2 the last counter value is afterwards stored in maxsequence.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_104 extends AutoUpgradeTemplateIS
{
	public V7110_104(Connection con) throws Exception
	{
		super(con);
	}

	public V7110_104(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public V7110_104(Connection con, HashMap h, PrintStream out) throws Exception
	{
		super(con, h, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V7110_104";
		newPNotNullColumns = new String[][] { 
				{ "PLUSADEF", "WONUM", "DEFAULT" }
				
			};
	}

	protected void process() throws Exception
	{
		/***********AUTOKEY IS************************/
        int cnt = 0;
        Statement sql2 = con.createStatement();
        // The try covers all of the work, so sql2 is closed in finally even when a query or
        // executeSql throws.
        try {
        ResultSet rsseq = null;
        ResultSet rs0 = null;
        ArrayList sqlList = new ArrayList();
        String theSQL = null;
        
        rsseq = sql2.executeQuery((new StringBuilder()).append("select max(").append("autokeyid").append(") from ").append("autokey").toString());
        rsseq.next();
        int theseq = rsseq.getInt(1) + 1;
        rsseq.close();
        // With a maximum autokeyid of 500, theseq and cnt start at 501 and the first
        // pre-incremented id is 502. An empty table gives theseq 1.
        cnt = theseq;
        theSQL = (new StringBuilder()).append("select organizationid ").append("FROM  organization").toString();
        for(rs0 = sql2.executeQuery(theSQL); rs0.next();)
        {
            String orgId = rs0.getString(1);
            orgId = orgId.toUpperCase();
			// Only dbIn 2 consumes cnt. dbIn 1 and 3 use autokeyseq inside the statement, and any
			// other dbIn reaches continue and queues nothing.
			if (dbIn==2) 
				theSQL = (new StringBuilder()).append("INSERT INTO  autokey ").append("     ").append("( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )").append("  SELECT").append("    '1',").append("    orgid,").append("    'PLUSADEFUID',").append("    ").append(++cnt).append(",").append("    langcode").append(" FROM  organization where ").append("organizationid").append(" = ").append(orgId).toString();
            else if (dbIn==1) 
                theSQL = (new StringBuilder()).append("INSERT INTO  autokey ").append("     ").append("( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )").append("  SELECT").append("    '1',").append("    orgid,").append("    'PLUSADEFUID',").append("    autokeyseq.nextval,").append("    langcode").append(" FROM  organization where ").append("organizationid").append(" = ").append(orgId).toString();
            else if (dbIn==3) {
                // The seed is the number 1 here, where the other branches pass the string '1'.
                theSQL = (new StringBuilder()).append("INSERT INTO  autokey ").append("     ").append("( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )").append("  SELECT").append("    1,").append("    orgid,").append("    'PLUSADEFUID',").append("    nextval for autokeyseq,").append("    langcode").append(" FROM  organization where ").append("organizationid").append(" = ").append(orgId).toString();
            }
            else
                continue;
            sqlList.add(theSQL);
        }

        rs0.close();
        // The first batch runs before the second query, so the PLUSADEFUID rows exist before any
        // PLUSADEFEXTUID row is inserted.
        if(!sqlList.isEmpty())
        {
            executeSql(sqlList);
            sqlList.clear();
        }
        // cnt carries on from the first pass, so the ids of the two batches never overlap.
        theSQL = (new StringBuilder()).append("select organizationid ").append("FROM  organization").toString();
        for(rs0 = sql2.executeQuery(theSQL); rs0.next();)
        {
            String orgId = rs0.getString(1);
            orgId = orgId.toUpperCase();
			if  (dbIn==2)
				theSQL = (new StringBuilder()).append("INSERT INTO  autokey ").append("     ").append("( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )").append("  SELECT").append("    '1',").append("    orgid,").append("    'PLUSADEFEXTUID',").append("    ").append(++cnt).append(",").append("    langcode").append(" FROM  organization where ").append("organizationid").append(" = ").append(orgId).toString();
            else if (dbIn==1)
                theSQL = (new StringBuilder()).append("INSERT INTO  autokey ").append("     ").append("( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )").append("  SELECT").append("    '1',").append("    orgid,").append("    'PLUSADEFEXTUID',").append("    autokeyseq.nextval,").append("    langcode").append(" FROM  organization where ").append("organizationid").append(" = ").append(orgId).toString();
            else if (dbIn==3) {
                theSQL = (new StringBuilder()).append("INSERT INTO  autokey ").append("     ").append("( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )").append("  SELECT").append("    1,").append("    orgid,").append("    'PLUSADEFEXTUID',").append("    nextval for autokeyseq,").append("    langcode").append(" FROM  organization where ").append("organizationid").append(" = ").append(orgId).toString();
            }
            else
                continue;
            sqlList.add(theSQL);
        }

        rs0.close();
        if(!sqlList.isEmpty())
        {
            executeSql(sqlList);
            sqlList.clear();
        }
		if (dbIn==2) {
			// maxreserved takes cnt, the last id handed out, instead of a fresh MAX. Starting at
			// 501 with three organizations, PLUSADEFUID uses 502 to 504, PLUSADEFEXTUID uses 505
			// to 507, and 507 is stored. With no organizations, 501 is stored.
			String sql = (new StringBuilder()).append("update maxsequence set maxreserved = ").append(cnt).append(" where").append(" tbname=").append("'AUTOKEY'").append(" and").append(" name=").append("'AUTOKEYID'").toString();
			sqlList.add(sql);
			if(!sqlList.isEmpty())
			{
				executeSql(sqlList);
				sqlList.clear();
			}
		}
        } finally {
            sql2.close();
        }

	}
}
