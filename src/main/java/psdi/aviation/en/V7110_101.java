/*
 * Registers text-search entries for the COMMENTS columns of PLUSADEF and PLUSADEFEXT. It also
 * grants the PLUSADEF option of the PLUSAWO application to every group that already has READ on
 * PLUSAWO. process() reads the highest applicationauthid and builds one INSERT ... SELECT per
 * matching group, in the form that dbIn selects. The batch runs through executeSql after the group
 * query is closed. Ids are counted locally only for dbIn 2, so only then is the APPLICATIONAUTHID
 * row of maxsequence updated afterwards.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_101 extends AutoUpgradeTemplateIS
{

	public V7110_101(Connection con) throws Exception
	{
		super(con);
	}

	public V7110_101(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public V7110_101(Connection con, HashMap h, PrintStream out) throws Exception
	{
		super(con, h, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V7110_101";
		/********** Richtext search ****************/
        newTextSearchIndexArray = (new String[][] {
            { "PLUSADEF", "COMMENTS", "2" }, { "PLUSADEFEXT", "COMMENTS", "2" }});

		}
		

	protected void process() throws Exception
	{
		/************ apps authorization ************************/
        int cnt = 0;
        Statement sql2 = con.createStatement();
        ResultSet rs0 = null;
        ArrayList sqlList = new ArrayList();
        String theSQL = null;
        // This runs for every dbIn, though only the dbIn 2 branch uses the result. An empty table
        // makes getInt return 0, so theseq is 1.
        ResultSet rsseq = sql2.executeQuery((new StringBuilder()).append("select max(").append("applicationauthid").append(") from ").append("applicationauth").toString());
        rsseq.next();
        int theseq = rsseq.getInt(1) + 1;
        rsseq.close();
        cnt = theseq;
        theSQL = (new StringBuilder()).append("select maxgroupid FROM  maxgroup where ").append("  exists ").append("\t(  ").append("\tSELECT * ").append("\tFROM  applicationauth  ").append("\tWHERE").append("\t applicationauth.groupname  = maxgroup.groupname ").append("\t AND").append("\tapplicationauth.optionname  = 'READ' ").append("\t AND").append("\tapplicationauth.app  = 'PLUSAWO' ").append("\t)").toString();
        // One statement is queued per group. For example, with 5 groups and a maximum id of 200,
        // dbIn 2 uses ids 202 to 206.
        for(rs0 = sql2.executeQuery(theSQL); rs0.next();)
        {
            String currentGroup = rs0.getString(1);
            currentGroup = currentGroup.toUpperCase();
			// Besides filtering by maxgroupid, the INSERT repeats the READ-on-PLUSAWO test in its
			// own WHERE clause, so a group that no longer has that right when the statement runs
			// gets no row.
			if (dbIn==2) 
				theSQL = (new StringBuilder()).append("INSERT INTO  applicationauth ").append("     ").append("( app ,    optionname ,    groupname ,    applicationauthid )").append("  SELECT").append("    'PLUSAWO',").append("    'PLUSADEF',").append("    groupname,").append("    ").append(++cnt).append(" FROM  maxgroup where ").append("  exists ").append("\t(  ").append("\tSELECT * ").append("\tFROM  applicationauth  ").append("\tWHERE").append("\t applicationauth.groupname  = maxgroup.groupname ").append("\t AND").append("\tapplicationauth.optionname  = 'READ' ").append("\t AND").append("\tapplicationauth.app  = 'PLUSAWO' ").append("\t)").append(" and maxgroupid = ").append(currentGroup).toString();
				
            else if (dbIn==1) 
                theSQL = (new StringBuilder()).append("INSERT INTO  applicationauth ").append("     ").append("( app ,    optionname ,    groupname ,    applicationauthid )").append("  SELECT").append("    'PLUSAWO',").append("    'PLUSADEF',").append("    groupname,").append("    applicationauthseq.nextval").append(" FROM  maxgroup where ").append("  exists ").append("\t(  ").append("\tSELECT * ").append("\tFROM  applicationauth  ").append("\tWHERE").append("\t applicationauth.groupname  = maxgroup.groupname ").append("\t AND").append("\tapplicationauth.optionname  = 'READ' ").append("\t AND").append("\tapplicationauth.app  = 'PLUSAWO' ").append("\t)").append(" and maxgroupid = ").append(currentGroup).toString();
            else if (dbIn==3) 
                theSQL = (new StringBuilder()).append("INSERT INTO  applicationauth ").append("     ").append("( app ,    optionname ,    groupname ,    applicationauthid )").append("  SELECT").append("    'PLUSAWO',").append("    'PLUSADEF',").append("    groupname,").append("    nextval for applicationauthseq").append(" FROM  maxgroup where ").append("  exists ").append("\t(  ").append("\tSELECT * ").append("\tFROM  applicationauth  ").append("\tWHERE").append("\t applicationauth.groupname  = maxgroup.groupname ").append("\t AND").append("\tapplicationauth.optionname  = 'READ' ").append("\t AND").append("\tapplicationauth.app  = 'PLUSAWO' ").append("\t)").append(" and maxgroupid = ").append(currentGroup).toString();
            else
                continue;
            // For dbIn 1 and 3 the statement takes its id from applicationauthseq itself, in the
            // seq.nextval and NEXTVAL FOR seq forms. Any other dbIn reaches continue and queues
            // nothing for that group.
            sqlList.add(theSQL);
        }

        rs0.close();
        sql2.close();
        // Skipped when no group matched, or when dbIn is not 1, 2 or 3.
        if(!sqlList.isEmpty())
        {
            executeSql(sqlList);
            sqlList.clear();
        }
        // The sequence-based branches need no bookkeeping. For dbIn 2, maxreserved is set to the
        // stored maximum, or 0 for an empty table.
        if (dbIn==2) {
				sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
				if(!sqlList.isEmpty()) { 
					executeSql(sqlList);
					sqlList.clear();
				}
						
		}
	}
		
	
}
