/*
 * Upgrade step that, on SQL Server only, grants the PLUSANEWAS application's READ, INSERT, SAVE,
 * CLEAR, PREVIOUS, NEXT and STATUS options to every group that already has READ on PERSON. The
 * step reads the current top applicationauthid and numbers each new row past it. It builds one
 * INSERT per group and option while scanning the groups, runs them all through the inherited
 * executeSql once the scan's statement is closed, and then writes the new highest id into
 * maxsequence. The constructors and init only pass through to AutoUpgradeTemplateIS and set the
 * script name.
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
 * Add authorizations for PLUSANEWAS
 */

public class V7110_95 extends AutoUpgradeTemplateIS {
    public V7110_95(Connection dbCon) throws Exception {
        super(dbCon);
    }

    public V7110_95(Connection dbCon, PrintStream outFile) throws Exception {
        super(dbCon, outFile);
    }

    public V7110_95(Connection dbCon, HashMap parms, PrintStream outFile)
            throws Exception {
        super(dbCon, parms, outFile);
    }

    protected void init() throws Exception {
        super.init();
        scriptFileName = "V7110_95";
    }

    /**
     * The base process runs first, and only then are the authorization rows added.
     */
    protected void process() throws Exception {
        super.process();
        // SQL Server only (the script uses isnull)
        if (dbIn == 2) {
            // 1. we need to add authorizations accordingly
            int iseq = 0;
            // get authorization max sequence
            Statement listStmt = con.createStatement();
            // Statements are collected here during the scan and executed only after listStmt is
            // closed, so no insert runs while the group result set is open.
            ArrayList sqlList = new ArrayList();
            try {
            ResultSet listRs = listStmt.executeQuery("select max(applicationauthid) from applicationauth");
            // An aggregate max always returns exactly one row, so next() is not checked; on an
            // empty table getInt reads the SQL NULL as 0, which gives iseq = 1.
            listRs.next();
            // Example: with a top id of 100, iseq becomes 101 here. The pre-increments below then
            // give the first group ids 102 to 108 and the second group 109 to 115.
            iseq = listRs.getInt(1) + 1;
            listRs.close();
            // select groups that have read access on PERSON
            String groupsQuery = "select maxgroupid FROM  maxgroup where   exists   ("
                              + "   SELECT *"
                              + "    FROM  applicationauth"
                              + "   WHERE"
                              + "    applicationauth.groupname  = maxgroup.groupname"
                              + "     AND"
                              + "    applicationauth.optionname  = 'READ'"
                              + "     AND"
                              + "    applicationauth.app  = 'PERSON'"
                              + "     )";

            listRs = listStmt.executeQuery(groupsQuery);

            while (listRs.next()) {
                // The group id is spliced into the WHERE clause without quotes. Each INSERT then
                // selects groupname from maxgroup by that id, so the name comes from the table and
                // not from this loop.
                String groupid = listRs.getString(1).toUpperCase();
                // Each of the seven statements for a group takes the next id through ++iseq, so
                // the ids rise in option order: READ, INSERT, SAVE, CLEAR, PREVIOUS, NEXT, STATUS.
                sqlList.add("INSERT INTO  applicationauth"
                            + "      ( app ,"
                            + "    optionname ,"
                            + "    groupname ,"
                            + "    applicationauthid )"
                            + "  SELECT"
                            + "    'PLUSANEWAS',"
                            + "    'READ',"
                            + "    groupname,"
                            + "    "
                            + (++iseq) + " FROM  maxgroup where maxgroupid = " + groupid);
                sqlList.add("INSERT INTO  applicationauth"
                            + "      ( app ,"
                            + "    optionname ,"
                            + "    groupname ,"
                            + "    applicationauthid )"
                            + "  SELECT"
                            + "    'PLUSANEWAS',"
                            + "    'INSERT',"
                            + "    groupname,"
                            + "    "
                            + (++iseq) + " FROM  maxgroup where maxgroupid = " + groupid);
                sqlList.add("INSERT INTO  applicationauth"
                            + "      ( app ,"
                            + "    optionname ,"
                            + "    groupname ,"
                            + "    applicationauthid )"
                            + "  SELECT"
                            + "    'PLUSANEWAS',"
                            + "    'SAVE',"
                            + "    groupname,"
                            + "    "
                            + (++iseq) + " FROM  maxgroup where maxgroupid = " + groupid);
                sqlList.add("INSERT INTO  applicationauth"
                            + "      ( app ,"
                            + "    optionname ,"
                            + "    groupname ,"
                            + "    applicationauthid )"
                            + "  SELECT"
                            + "    'PLUSANEWAS',"
                            + "    'CLEAR',"
                            + "    groupname,"
                            + "    "
                            + (++iseq) + " FROM  maxgroup where maxgroupid = " + groupid);
                sqlList.add("INSERT INTO  applicationauth"
                            + "      ( app ,"
                            + "    optionname ,"
                            + "    groupname ,"
                            + "    applicationauthid )"
                            + "  SELECT"
                            + "    'PLUSANEWAS',"
                            + "    'PREVIOUS',"
                            + "    groupname,"
                            + "    "
                            + (++iseq) + " FROM  maxgroup where maxgroupid = " + groupid);
                sqlList.add("INSERT INTO  applicationauth"
                            + "      ( app ,"
                            + "    optionname ,"
                            + "    groupname ,"
                            + "    applicationauthid )"
                            + "  SELECT"
                            + "    'PLUSANEWAS',"
                            + "    'NEXT',"
                            + "    groupname,"
                            + "    "
                            + (++iseq) + " FROM  maxgroup where maxgroupid = " + groupid);
                sqlList.add("INSERT INTO  applicationauth"
                            + "      ( app ,"
                            + "    optionname ,"
                            + "    groupname ,"
                            + "    applicationauthid )"
                            + "  SELECT"
                            + "    'PLUSANEWAS',"
                            + "    'STATUS',"
                            + "    groupname,"
                            + "    "
                            + (++iseq) + " FROM  maxgroup where maxgroupid = " + groupid);
            } // end of while
            listRs.close();
            } finally {
                listStmt.close();
            }

            // execute
            if (!sqlList.isEmpty()) {
                // If no group has READ on PERSON, the list is empty and no insert is issued. The
                // maxsequence update below still runs.
                executeSql(sqlList);
                sqlList.clear();
            }

            // process maxreserved
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0)"
                        + " from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            // This stores the highest applicationauthid now in the table, or 0 if the table is
            // empty, as maxreserved of the APPLICATIONAUTH/APPLICATIONAUTHID sequence row. It runs
            // after the inserts so it counts the ids just used.
            if (!sqlList.isEmpty()) {
                executeSql(sqlList);
                sqlList.clear();
            }


        } // if DB is SQL-Server

    }
}
