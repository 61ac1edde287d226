/*
 * Grants the CREATEKPI option on the PLUSALOGS app by adding applicationauth rows. It does this
 * only for groups that already hold READ on that app, and only when dbIn is 1, 2 or 3. When dbIn
 * is 2 it then sets maxsequence.maxreserved for a fixed list of tables to each table's current
 * highest id. process() reads the current applicationauth id maximum and lists the qualifying
 * groups. It builds one INSERT ... SELECT per group in the SQL form chosen by dbIn, runs the batch
 * through executeSql once the group result set is closed, and then runs the maxsequence updates.
 * One Statement serves both queries and is closed in the finally block.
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

public class V7110_65 extends AutoUpgradeTemplate implements UpgConstants {

    public V7110_65(Connection conn) throws Exception {
        super(conn);
    }

    public V7110_65(Connection conn, PrintStream logStream) throws Exception {
        super(conn, logStream);
    }


    public V7110_65(Connection conn, HashMap symbolMap, PrintStream logStream) throws Exception {
        super(conn, symbolMap, logStream);
    }

    @Override
    protected void init() throws Exception {
        // init sets only the script name and no view or column arrays, so the data changes of this
        // step are all written in process() below.
        scriptFileName = "V7110_65";
    }

    @Override
    protected void process() throws Exception {
        int startMaxId = 0;
        Statement stmt = con.createStatement();
        try {
        ResultSet rs;
        rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        // getInt returns 0 when max() is SQL NULL on an empty table, so in that case startMaxId
        // becomes 1 on the next line.
        startMaxId = rs.getInt(1);
        // The counter is bumped here and again by the pre-increment at each insert. With a maximum
        // of 500, the first group gets 502, the next gets 503, and 501 is not assigned.
        startMaxId++;
        rs.close();
        String maxGroupId = "";
        // Selects the groups holding READ on PLUSALOGS. The same EXISTS test is repeated inside
        // each INSERT, so the inserted row is drawn from the same filtered maxgroup rows.
        StringBuffer query = new StringBuffer("select maxgroupid ");
        query.append("FROM  maxgroup where   exists ");
        query.append("\t(  ");
        query.append("\tSELECT * ");
        query.append("\tFROM  applicationauth  ");
        query.append("\tWHERE");
        query.append("\t applicationauth.groupname  = maxgroup.groupname ");
        query.append("\t AND");
        query.append("\tapplicationauth.optionname  = 'READ' ");
        query.append("\t AND");
        query.append("\tapplicationauth.app  = 'PLUSALOGS' ");
        query.append("\t)");
        // Holds plain SQL strings. It is filled while the group result set is open and executed
        // only after that result set is closed, then cleared and reused for the maxsequence
        // updates.
        ArrayList insertList = new ArrayList();
        rs = stmt.executeQuery(query.toString());
        while (rs.next()) {
            // The id is upper-cased here and later appended to the INSERT without quotes, so it is
            // compared to maxgroupid as a bare literal.
            maxGroupId = rs.getString(1).toUpperCase();
            // dbIn picks the SQL form. Any value other than 1, 2 or 3 adds no statement for the
            // group, which leaves the list empty and skips executeSql.
            if (dbIn == 2) {
                StringBuffer buf = new StringBuffer();
                buf.append("INSERT INTO  applicationauth ");
                buf.append("     ( app , ");
                buf.append("   optionname , ");
                buf.append("   groupname , ");
                buf.append("   applicationauthid ) ");
                buf.append(" SELECT  ");
                buf.append("  'PLUSALOGS',  ");
                buf.append("  'CREATEKPI',  ");
                buf.append("  groupname,  ");

                // In this branch the id is written into the statement as a literal from the local
                // counter, taking values in the order the groups come back from the query.
                buf.append("  " + (++startMaxId) + " ");
                buf.append("FROM  maxgroup where   exists ");
                buf.append("\t(  ");
                buf.append("\tSELECT * ");
                buf.append("\tFROM  applicationauth  ");
                buf.append("\tWHERE");
                buf.append("\t applicationauth.groupname  = maxgroup.groupname ");
                buf.append("\t AND");
                buf.append("\tapplicationauth.optionname  = 'READ' ");
                buf.append("\t AND");
                buf.append("\tapplicationauth.app  = 'PLUSALOGS' ");
                buf.append("\t)");
                // Narrows the INSERT ... SELECT to the current group. No check is made for an
                // existing CREATEKPI row, so running the step again adds another row for each
                // group.
                buf.append(" and maxgroupid = " + maxGroupId);
                insertList.add(buf.toString());

            } else if (dbIn == 1) {
                StringBuffer buf = new StringBuffer();
                buf.append("INSERT INTO  applicationauth ");
                buf.append("     ( app , ");
                buf.append("   optionname , ");
                buf.append("   groupname , ");
                buf.append("   applicationauthid ) ");
                buf.append(" SELECT  ");
                buf.append("  'PLUSALOGS',  ");
                buf.append("  'CREATEKPI',  ");
                buf.append("  groupname,  ");
                // Here ids come from the applicationauthseq sequence through its nextval
                // pseudo-column, so startMaxId is read but never written into these statements.
                buf.append("  applicationauthseq.nextval FROM  maxgroup where   exists ");
                buf.append("\t(  ");
                buf.append("\tSELECT * ");
                buf.append("\tFROM  applicationauth  ");
                buf.append("\tWHERE");
                buf.append("\t applicationauth.groupname  = maxgroup.groupname ");
                buf.append("\t AND");
                buf.append("\tapplicationauth.optionname  = 'READ' ");
                buf.append("\t AND");
                buf.append("\tapplicationauth.app  = 'PLUSALOGS' ");
                buf.append("\t)");
                buf.append(" and maxgroupid = " + maxGroupId);
                insertList.add(buf.toString());
            } else if (dbIn == 3) {
                StringBuffer buf = new StringBuffer();
                buf.append("INSERT INTO  applicationauth ");
                buf.append("     ( app , ");
                buf.append("   optionname , ");
                buf.append("   groupname , ");
                buf.append("   applicationauthid ) ");
                buf.append(" SELECT  ");
                buf.append("  'PLUSALOGS',  ");
                buf.append("  'CREATEKPI',  ");
                buf.append("  groupname,  ");
                // This is the same insert, with ids drawn through the NEXT VALUE syntax "nextval
                // for applicationauthseq" instead of the local counter.
                buf.append("  nextval for applicationauthseq FROM  maxgroup where   exists ");
                buf.append("\t(  ");
                buf.append("\tSELECT * ");
                buf.append("\tFROM  applicationauth  ");
                buf.append("\tWHERE");
                buf.append("\t applicationauth.groupname  = maxgroup.groupname ");
                buf.append("\t AND");
                buf.append("\tapplicationauth.optionname  = 'READ' ");
                buf.append("\t AND");
                buf.append("\tapplicationauth.app  = 'PLUSALOGS' ");
                buf.append("\t)");
                buf.append(" and maxgroupid = " + maxGroupId);
                insertList.add(buf.toString());
            }
        }
        rs.close();
        if (!insertList.isEmpty()) {
            // All inserts run as one batch after the group query's result set is closed. Clearing
            // the list lets the maxsequence updates reuse it.
            executeSql(insertList);
            insertList.clear();
        }

        // resynchronize the reserved sequence values with the current table maxima
        if (dbIn == 2) {
            // Each update sets maxreserved to the table's highest id, and isnull turns the null
            // max of an empty table into 0. The applicationauth entry runs after the inserts
            // above, so it includes their ids.
            insertList.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTECFG shares the sequence name MAXATTRIBUTEID with MAXATTRIBUTE but takes
            // its maximum from its own table. MAXOBJECTCFG and MAXVIEWCOLUMNCFG below follow the
            // same pattern.
            insertList.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
            insertList.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
            // Only this branch touches maxsequence; for dbIn 1 or 3 the step ends after the
            // inserts.
            if (!insertList.isEmpty()) {
                executeSql(insertList);
                insertList.clear();
            }
        }
        } finally {
            // Closing the Statement in finally releases it even when a query or executeSql throws.
            stmt.close();
        }
    }
}
