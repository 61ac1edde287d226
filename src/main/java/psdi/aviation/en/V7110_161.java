/*
 * Gives each organization that lacks one a LOG work type for the WORKORDER class, described as
 * 'Log Problem', with both prompts 0 and type NONE. addLOGWorktype reads the highest worktypeid,
 * queries the organizations missing this row, and builds one INSERT ... SELECT per organization,
 * taking worktypeid from a local counter on SQL Server and from the WORKTYPESEQ sequence on DB2
 * and Oracle. It closes the statement, runs the batch, and on SQL Server sets maxsequence from the
 * table's highest worktypeid. Because the query skips organizations that already have the row, a
 * rerun adds nothing for them.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V7110_161 extends AutoUpgradeTemplateIS
    implements UpgConstants
{

    public V7110_161(Connection con) throws Exception
    {
        super(con);
    }

    public V7110_161(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V7110_161(Connection con, HashMap cfgHash, PrintStream ps)
        throws Exception
    {
        super(con, cfgHash, ps);
    }

    protected void init()
        throws Exception
    {
        // init assigns only scriptFileName and does not call super.init(), unlike V7110_155.
        scriptFileName = "V7110_161";
    }

    //DEFINE CUSTOM PROCESSING
    protected void process()
        throws Exception
    {
       // process does all its work in addLOGWorktype and does not call super.process().
       addLOGWorktype();
    }
    
    private void addLOGWorktype() throws SQLException, Exception
    {
        Statement st = con.createStatement();
        ResultSet rs = null;
        ArrayList vEntries = new ArrayList();
        String value;
        int id_value;
        try
        {
        rs = st.executeQuery("select max(worktypeid) from worktype");
        rs.next();
        int maxReserved = rs.getInt(1);
        // The counter starts at max+1, and the pre-increment in the SQL Server insert gives the
        // first row max+2. For example, a max of 40 gives ids 42 and 43 for two organizations. On
        // an empty worktype table getInt returns 0 for the NULL max, so the first id is 2.
        id_value = maxReserved + 1;
        rs.close();
        // The NOT EXISTS filter limits the inserts to organizations with no WORKORDER work type
        // named LOG.
        rs = st.executeQuery("select organizationid FROM organization where not exists (select 1 from worktype where orgid = organization.orgid and woclass = 'WORKORDER' and worktype = 'LOG')");
        String orgId;
        // dbIn: 1 = Oracle, 2 = SQL Server, 3 = DB2
        while(rs.next())
        {
            orgId = (rs.getString(1)).toUpperCase();
            // The id is wrapped in single quotes unless dbIn is 3. For example, ABC becomes 'ABC'
            // on Oracle and SQL Server but stays ABC on DB2.
            orgId = (dbIn != 3? "'" : "") + orgId + (dbIn != 3? "'" : "");
            // Any dbIn value other than 1, 2 or 3 adds no statement.
            if(dbIn == 2)
            {
                vEntries
                    .add("INSERT INTO  worktype      " +
                            "( worktype ," +
                            "    wtypedesc ," +
                            "    promptfail ," +
                            "    promptdown ," +
                            "    orgid ," +
                            "    woclass ," +
                            "    worktypeid ," +
                            "    type ) " +
                            " SELECT    'LOG'," +
                            "    'Log Problem'," +
                            "    0," +
                            "    0," +
                            "    orgid," +
                            "    'WORKORDER'," +
                            "    " + ++id_value + "," +
                            "    'NONE' FROM  organization" + 
                            " where organizationid = " + orgId);
            }
            else if(dbIn == 3)
            {
                vEntries
                .add("INSERT INTO  worktype      " +
	                     "( worktype ," +
	                     "    wtypedesc ," +
	                     "    promptfail ," +
	                     "    promptdown ," +
	                     "    orgid ," +
	                     "    woclass ," +
	                     "    worktypeid ," +
	                     "    type ) " +
	                     " SELECT    'LOG'," +
	                     "    'Log Problem'," +
	                     "    0," +
	                     "    0," +
	                     "    orgid," +
	                     "    'WORKORDER'," +
	                     "    NEXTVAL FOR WORKTYPESEQ," +
	                     "    'NONE' FROM  organization" + 
	                     " where organizationid = " + orgId);
            }
            else if(dbIn == 1)
            {
                vEntries
                    .add("INSERT INTO  worktype      " +
                            "( worktype ," +
                            "    wtypedesc ," +
                            "    promptfail ," +
                            "    promptdown ," +
                            "    orgid ," +
                            "    woclass ," +
                            "    worktypeid ," +
                            "    type ) " +
                            " SELECT    'LOG'," +
                            "    'Log Problem'," +
                            "    0," +
                            "    0," +
                            "    orgid," +
                            "    'WORKORDER'," +
                            "    worktypeseq.nextval," +
                            "    'NONE' FROM  organization" +
                            " where organizationid = " + orgId);
            }
        }

        // This close and the one in finally can both run; JDBC treats closing an already closed
        // ResultSet as a no-op.
        rs.close();
        }
        finally
        {
            if(rs != null)
                rs.close();
            // The statement is closed before the batch runs; the inserts go through executeSql and
            // do not use st.
            st.close();
        }
        // When every organization already has the LOG type, no inserts run, but on SQL Server the
        // maxsequence update below still does.
        if(!vEntries.isEmpty())
        {
            executeSql(vEntries);
            vEntries.clear();
        }
        if(dbIn == 2)
        {
            // This takes maxreserved from the table itself rather than from the counter; isnull
            // turns the max of an empty table into 0.
            value = "(select isnull(max(worktypeid),0) from worktype)";
            vEntries
                .add("update maxsequence set maxreserved=" + value + " where tbname='WORKTYPE' and name='WORKTYPEID'");
            if(!vEntries.isEmpty())
            {
                executeSql(vEntries);
                vEntries.clear();
            }
        }        
    }
}
