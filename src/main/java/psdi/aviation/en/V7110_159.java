/*
 * Adds a PLUSARUNID autokey row for each organization. process reads the current maximum autokeyid
 * and builds one INSERT ... SELECT per organization, taking the key from a local counter on SQL
 * Server and from autokeyseq on DB2 and Oracle. It runs the whole batch through one executeSql
 * call, and on SQL Server it then writes the last counter value into maxsequence. The statement
 * and result set are closed in nested finally blocks.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_159 extends AutoUpgradeTemplateIS
{

    public V7110_159(Connection con) throws Exception
    {
        super(con);
    }

    public V7110_159(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V7110_159(Connection con, HashMap cfgHash, PrintStream ps)
        throws Exception
    {
        super(con, cfgHash, ps);
    }

    protected void init()
        throws Exception
    {
        super.init();
        scriptFileName = "V7110_159";
    }

    protected void process()
        throws Exception
    {
        Statement st = con.createStatement();
        ResultSet rs = null;
        try
        {
        ArrayList vEntries = new ArrayList();
        int id_value;
        rs = st.executeQuery("select max(autokeyid) from autokey");
        rs.next();
        int maxReserved = rs.getInt(1);
        // The counter starts at max+1, but the pre-increment in the SQL Server insert means the
        // first row gets max+2. For example, a max of 100 gives ids 102 and 103 for two
        // organizations, and id_value ends at 103. On an empty autokey table max() is SQL NULL,
        // getInt returns 0, and the first id is 2.
        id_value = maxReserved + 1;
        rs.close();
        rs = st.executeQuery("select organizationid FROM  organization");
        String orgId;
        // dbIn: 1 = Oracle, 2 = SQL Server, 3 = DB2
        while(rs.next())
        {
            // Organization ids are upper-cased and then appended to the WHERE clause as they are.
            orgId = (rs.getString(1)).toUpperCase();
            if(dbIn == 2)
            {
                vEntries
                        .add("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )  SELECT    '1',    orgid,    'PLUSARUNID',    "
                                + ++id_value + ",    langcode FROM  organization where organizationid = " + orgId);
                // continue skips the later branches; a dbIn value outside 1 to 3 adds no statement
                // for that organization.
                continue;
            }
            if(dbIn == 3)
            {
            		vEntries
            		.add("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )  SELECT    1,    orgid,    'PLUSARUNID',    nextval for autokeyseq,    langcode FROM  organization where organizationid = " + orgId);
            		continue;
            }
            if(dbIn == 1)
                vEntries
                        .add("INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )  SELECT    '1',    orgid,    'PLUSARUNID',    autokeyseq.nextval,    langcode FROM  organization where organizationid = "
                                + orgId);
        }
        rs.close();
        // With no organizations nothing is inserted, but on SQL Server the maxsequence update
        // below still runs, with id_value at max+1.
        if(!vEntries.isEmpty())
        {
            executeSql(vEntries);
            vEntries.clear();
        }
        if(dbIn == 2)
        {
            // maxreserved is set to the last autokeyid this loop handed out, for example 103 in
            // the case above.
            vEntries
                    .add("update maxsequence set maxreserved = " + id_value + " where tbname='AUTOKEY' and name='AUTOKEYID'");
            if(!vEntries.isEmpty())
            {
                executeSql(vEntries);
                vEntries.clear();
            }
        }
        }
        finally
        {
            try
            {
                // The nested finally makes st.close() run even if rs.close() throws.
                if(rs != null)
                    rs.close();
            }
            finally
            {
                st.close();
            }
        }
    }

}
