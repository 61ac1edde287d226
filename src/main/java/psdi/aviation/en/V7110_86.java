/*
 * Grants the CREATEPKG option on the PLUSAWO application to each security group that already holds
 * READ on it, then, on SQL Server, realigns the maxsequence reserved counters. process() reads the
 * current top applicationauthid, lists the qualifying maxgroup ids, queues one INSERT...SELECT per
 * group and runs the batch through the inherited executeSql. SQL Server rows take ids from the
 * local seqId counter, the other platforms from applicationauthseq. The counter refresh runs only
 * after the inserts, so the APPLICATIONAUTH row covers the new ids.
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
 * This script upgrades Maximo to 7110_86.
 */
public class V7110_86 extends AutoUpgradeTemplateIS {
	/** Constructor - calls super constructor */
	public V7110_86(Connection con) throws Exception {
		super(con);
	}
	/**
	 * Constructor - calls super constructor with a PrintStream.
	 */
	public V7110_86(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}
	public V7110_86(Connection con, HashMap parameterMap, PrintStream out) throws Exception {
		// Like the other two overloads, this only delegates, passing the parameter map on to the
		// base constructor.
		super(con, parameterMap, out);
	}
	/** Initializes the script - sets the script file name.
	*/
	@Override
	protected void init() throws java.lang.Exception {
		// Only the script name is set; super.init() is not invoked from this override.
		scriptFileName = "V7110_86";
	}
	/**
	 * Processes the script.
	 */
	@Override
	protected void process() throws Exception {
  // The single Statement is closed in the finally block whether or not a query or executeSql
  // throws.
  Statement stmt = con.createStatement();
  try {
  ArrayList updateStmts = new ArrayList();
  ResultSet rs = null;
  rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
  rs.next();
  // An empty applicationauth yields NULL, which getInt reads as 0.
  int seqId = rs.getInt(1);
  // With a top id of 500, seqId becomes 501 here, and the pre-increment at each use makes the
  // first inserted row 502.
  seqId++;
  rs.close();
  // Grant CREATEPKG on PLUSAWO to every group that can read PLUSAWO.
  // dbIn selects the platform: 1 Oracle, 2 SQL Server (explicit ids), 3 DB2
  ResultSet groupIds = stmt.executeQuery("select maxgroupid FROM  maxgroup where   exists \t( " + " \tSELECT * " + "\tFROM  applicationauth " + " \tWHERE\t applicationauth.groupname  = maxgroup.groupname " + "\t AND\tapplicationauth.optionname  = 'READ' " + "\t AND\tapplicationauth.app  = 'PLUSAWO' " + "\t)");
  // Group ids are only queued while this result set is open; the inserts run after it has been
  // closed.
  while (groupIds.next()) {
    // maxgroupid is later appended to the SQL unquoted, so it is compared as a number.
    String groupId = groupIds.getString(1).toUpperCase();
    // Each INSERT repeats the READ-on-PLUSAWO condition, narrows it to one maxgroupid and copies
    // groupname from that row; app and optionname are literals and the id comes from seqId or the
    // sequence.
    if (dbIn == 2)
      updateStmts.add("INSERT INTO  applicationauth" + "      ( app ," + "    optionname ," + "    groupname ," + "    applicationauthid ) " + " SELECT   " + " 'PLUSAWO'," + "    'CREATEPKG'," + "    groupname," + "    " + ++seqId + " FROM  maxgroup where   exists \t( " + " \tSELECT * " + "\tFROM  applicationauth " + " \tWHERE\t applicationauth.groupname  = maxgroup.groupname " + "\t AND\tapplicationauth.optionname  = 'READ' " + "\t AND\tapplicationauth.app  = 'PLUSAWO' " + "\t) and maxgroupid = " + groupId);
    else if (dbIn == 1)
      updateStmts.add("INSERT INTO  applicationauth" + "      ( app ," + "    optionname ," + "    groupname ," + "    applicationauthid ) " + " SELECT   " + " 'PLUSAWO'," + "    'CREATEPKG'," + "    groupname," + "    applicationauthseq.nextval FROM  maxgroup where   exists \t( " + " \tSELECT * " + "\tFROM  applicationauth " + " \tWHERE\t applicationauth.groupname  = maxgroup.groupname " + "\t AND\tapplicationauth.optionname  = 'READ' " + "\t AND\tapplicationauth.app  = 'PLUSAWO' " + "\t) and maxgroupid = " + groupId);
    else if (dbIn == 3)
      updateStmts.add("INSERT INTO  applicationauth" + "      ( app ," + "    optionname ," + "    groupname ," + "    applicationauthid ) " + " SELECT   " + " 'PLUSAWO'," + "    'CREATEPKG'," + "    groupname," + "    nextval for applicationauthseq FROM  maxgroup where   exists \t( " + " \tSELECT * " + "\tFROM  applicationauth " + " \tWHERE\t applicationauth.groupname  = maxgroup.groupname " + "\t AND\tapplicationauth.optionname  = 'READ' " + "\t AND\tapplicationauth.app  = 'PLUSAWO' " + "\t) and maxgroupid = " + groupId);
  } 
  groupIds.close();
  // When no group qualifies, or dbIn is outside 1 to 3, the list stays empty and executeSql is
  // skipped.
  if (!updateStmts.isEmpty()) {
    executeSql(updateStmts);
    // Clearing leaves the list empty for the counter updates below.
    updateStmts.clear();
  } 
  // SQL Server: bring the reserved id counters in line with the inserted rows
  if (dbIn == 2) {
    // Every subquery in this block wraps MAX in isnull, so an empty table stores 0 rather than
    // NULL.
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
    // With three groups granted from a first id of 502, this sets APPLICATIONAUTH's maxreserved to
    // 504, matching seqId.
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
    // The list was just filled, so this check always passes.
    if (!updateStmts.isEmpty()) {
      executeSql(updateStmts);
      updateStmts.clear();
    } 
  } 
  } finally {
    stmt.close();
  }
	}

}
