/*
 * Grants the RUNREPORTS option of the PLUSALOGS application to each group that already holds READ
 * on it. process() reads the highest applicationauthid, lists the matching maxgroup ids, and
 * builds one INSERT ... SELECT per group, taking the new ids as dbIn directs. The inserts run
 * through executeSql once the group result set is closed. In explicit-id runs, the
 * APPLICATIONAUTHID row of maxsequence is then raised to the new maximum.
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

public class V7110_29 extends AutoUpgradeTemplate implements UpgConstants
{

    /**
     * Each constructor only forwards its arguments to AutoUpgradeTemplate.
     */
    public V7110_29(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V7110_29(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V7110_29(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // scriptFileName is inherited from AutoUpgradeTemplate, since an interface constant could
        // not be assigned here, and it is set to the class name.
        scriptFileName = "V7110_29";
    }

    protected void process()
        throws Exception
    {
        int nextId = 0;
        Statement statement = con.createStatement();
        try
        {
        ArrayList sqlList = new ArrayList();
        ResultSet maxIdResult = statement.executeQuery("select max(applicationauthid) from applicationauth");
        maxIdResult.next();
        nextId = maxIdResult.getInt(1);
        // An empty table gives a SQL NULL maximum, which getInt returns as 0, so nextId starts at
        // 1.
        nextId++;
        maxIdResult.close();
        // The maximum must be read before this call, because a new executeQuery on the same
        // Statement closes the result set it had open.
        ResultSet groupIds = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSALOGS' \t)");
        // dbIn 2 takes explicit ids, 1 and 3 take them from the database sequence
        do
        {
            if (!groupIds.next())
            {
                break;
            }
            String groupId = groupIds.getString(1);
            groupId = groupId.toUpperCase();
            if (dbIn == 2)
            {
                // ++nextId raises the counter before use, so after a maximum of 100 the groups get
                // 102, 103 and so on. The READ test is repeated, so only this group is copied, and
                // only if it still holds READ.
                sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSALOGS',    'RUNREPORTS',    groupname,    " + ++nextId + " FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSALOGS' \t) and maxgroupid = " + groupId);
                continue;
            }
            if (dbIn == 1)
            {
                sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSALOGS',    'RUNREPORTS',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSALOGS' \t) and maxgroupid = " + groupId);
                continue;
            }
            if (dbIn == 3)
                sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSALOGS',    'RUNREPORTS',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSALOGS' \t) and maxgroupid = " + groupId);
        } while (true);
        groupIds.close();
        // If dbIn is none of 1, 2 or 3, the list stays empty and no insert runs.
        if (!(sqlList.isEmpty()))
        {
            executeSql(sqlList);
            sqlList.clear();
        }
        if (dbIn == 2)
        {
            // Only the explicit-id mode sets maxreserved to the table's new maximum
            // applicationauthid, keeping the maxsequence row level with the ids written above.
            sqlList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            if (!(sqlList.isEmpty()))
            {
                executeSql(sqlList);
                sqlList.clear();
            }
        }
        }
        finally
        {
            // The finally block closes the Statement even when a query or executeSql throws.
            statement.close();
        }
    }
}
