/*
 * Grants the PLUSACWO option of PLUSALOGS to each group that already has READ on PLUSALOGS, such
 * as the groups V7110_19 grants it to. The id handling matches V7110_19: a local counter on SQL
 * Server, and applicationauthseq on DB2 and Oracle. Here, though, the batch and the SQL Server
 * maxsequence reset run inside the try, while st is still open, and st is closed in the single
 * finally.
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

public class V7110_21 extends AutoUpgradeTemplate
    implements UpgConstants
{

    public V7110_21(Connection con) throws Exception
    {
        super(con);
    }

    public V7110_21(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V7110_21(Connection con, HashMap cfgHash, PrintStream ps)
        throws Exception
    {
        super(con, cfgHash, ps);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V7110_21";
    }

    //DEFINE CUSTOM PROCESSING
    protected void process()
        throws Exception
    {
        String value;
        Statement st = con.createStatement();
        ResultSet rs = null;
        try
        {
        ArrayList vEntries = new ArrayList();
        int maxReserved;
        int id_value;
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        maxReserved = rs.getInt(1);
        // The pre-increment in the SQL Server insert gives the first row max+2. For example, a max
        // of 700 gives ids 702 and 703 for two groups. An empty table yields 0 from getInt, so the
        // first id is 2.
        id_value = maxReserved + 1;
        rs.close();
        // Only groups whose PLUSALOGS READ row exists when this query runs are selected, and each
        // INSERT checks that condition again for its own maxgroupid.
        rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSALOGS' \t)");
        String maxgroupid;
        // dbIn: 1 = Oracle, 2 = SQL Server, 3 = DB2
        while(rs.next())
        {
            // The group id is upper-cased and appended without quotes on all three databases.
            maxgroupid = (rs.getString(1)).toUpperCase();
            if(dbIn == 2)
            {
                vEntries
                        .add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSALOGS',    'PLUSACWO',    groupname,    "
                                + ++id_value
                                + " FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSALOGS' \t) and maxgroupid = "
                                + maxgroupid);
            } else
            if(dbIn == 3)
            {
                vEntries
                        .add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSALOGS',    'PLUSACWO',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSALOGS' \t) and maxgroupid = "
                                + maxgroupid);
            } else
            if(dbIn == 1)
            {
                vEntries
                        .add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSALOGS',    'PLUSACWO',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSALOGS' \t) and maxgroupid = "
                                + maxgroupid);
            }
        }

        // This close and the one in finally can both run, since rs is not set to null; JDBC makes
        // the second close a no-op.
        rs.close();
        if(!vEntries.isEmpty())
        {
            executeSql(vEntries);
            vEntries.clear();
        }
        if(dbIn == 2)
        {
            // maxreserved is recomputed from the table after the inserts, so it covers both the
            // counter ids and the sequence ids.
            value = "(select max(applicationauthid) from applicationauth)";
            vEntries
                    .add("update maxsequence set maxreserved=" + value + " where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            if(!vEntries.isEmpty())
            {
                executeSql(vEntries);
                vEntries.clear();
            }
        }
        }
        finally
        {
            // The finally closes rs again if an exception left it open, then closes st.
            if(rs != null)
                rs.close();
            st.close();
        }
    }
}
