/*
 * Adds five per-organization settings to maxvars and, on SQL Server, then realigns the maxsequence
 * reserved counters with the tables. process() opens one Statement and reads the current top
 * maxvarsid. It then runs five passes, each for one varname: a pass re-reads the organization
 * table, queues one INSERT...SELECT per organization and runs the batch through the inherited
 * executeSql before clearing the shared list. Ids come from a database sequence on two platforms
 * and from the local seqId counter on SQL Server, which keeps counting across all five passes so
 * no id is reused within a run. The counter refresh comes last so it sees every inserted id.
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
 * This script upgrades Maximo to 7110_80.
 */
public class V7110_80 extends AutoUpgradeTemplateIS {
	/** Constructor - calls super constructor */
	public V7110_80(Connection con) throws Exception {
		super(con);
	}
	/**
	 * Constructor - calls super constructor with a PrintStream.
	 */
	public V7110_80(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}
	/**
	 * Like the other two overloads, this only delegates, passing the parameter map on to the base
	 * constructor.
	 */
	public V7110_80(Connection con, HashMap parameterMap, PrintStream out) throws Exception {
		super(con, parameterMap, out);
	}
	/** Initializes the script - sets the script file name.
	*/
	@Override
	protected void init() throws java.lang.Exception {
		// Only the script name is set; super.init() is not invoked from this override.
		scriptFileName = "V7110_80";
	}
	/**
	 * Processes the script.
	 */
	@Override
	protected void process() throws Exception {
  // One Statement serves every query below and is closed in the finally block even if a query or
  // executeSql throws; under JDBC, closing it also closes any result set it still holds.
  Statement stmt = con.createStatement();
  try {
  ArrayList updateStmts = new ArrayList();
  ResultSet rs = null;
  rs = stmt.executeQuery("select max(maxvarsid) from maxvars");
  rs.next();
  // MAX over an empty maxvars yields SQL NULL, which getInt reports as 0, so seqId then starts at
  // 1.
  int seqId = rs.getInt(1);
  // seqId is pre-incremented again at each use, so the first id written is the old maximum plus
  // two: with a max of 40, seqId becomes 41 here and the first SQL Server row gets 42.
  seqId++;
  rs.close();
  // dbIn selects the platform: 1 Oracle, 2 SQL Server (explicit ids), 3 DB2
  ResultSet orgIds = stmt.executeQuery("select organizationid FROM  organization");
  // The organization list is read to the end before any INSERT runs; statements are only queued
  // while the result set is open.
  while (orgIds.next()) {
    // The id is appended to the WHERE clause without quotes, so it is compared as a number, and
    // each INSERT...SELECT copies orgid from the matching organization row.
    String orgId = orgIds.getString(1).toUpperCase();
    // PLUSADEFLABELSYS is inserted with no varvalue; the DB2 form also leaves out the siteid
    // column, while the other two set it to null explicitly.
    if (dbIn == 2)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "    orgid ," + "    siteid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSADEFLABELSYS'," + "   orgid," + "    null," + "    " + ++seqId + " FROM  organization where organizationid = " + orgId);
    else if (dbIn == 1)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "   orgid ," + "    siteid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSADEFLABELSYS'," + "    orgid," + "    null," + "    maxvarsseq.nextval FROM  organization where organizationid = " + orgId);
    else if (dbIn == 3)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "   orgid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSADEFLABELSYS'," + "   orgid," + "    nextval for maxvarsseq FROM  organization where organizationid = " + orgId);
  } 
  // If dbIn is not 1, 2 or 3, or organization has no rows, nothing is queued and the isEmpty check
  // skips executeSql.
  orgIds.close();
  if (!updateStmts.isEmpty()) {
    executeSql(updateStmts);
    // Clearing is needed because the next pass reuses the same list; without it the earlier
    // INSERTs would run again.
    updateStmts.clear();
  } 
  // The organization table is queried anew for each varname.
  orgIds = stmt.executeQuery("select organizationid FROM  organization");
  while (orgIds.next()) {
    String orgId = orgIds.getString(1).toUpperCase();
    // PLUSAEBNFCONTROL starts at '0'; on SQL Server seqId carries on from the previous pass, so
    // with three organizations and a first id of 42 this pass uses 45 to 47.
    if (dbIn == 2)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "    varvalue ," + "    orgid ," + "    siteid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSAEBNFCONTROL'," + "    '0'," + "    orgid," + "    null," + "    " + ++seqId + " FROM  organization where organizationid = " + orgId);
    else if (dbIn == 1)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "    varvalue ," + "    orgid ," + "    siteid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSAEBNFCONTROL'," + "    '0'," + "    orgid," + "    null," + "    maxvarsseq.nextval FROM  organization where organizationid = " + orgId);
    else if (dbIn == 3)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "    varvalue ," + "    orgid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSAEBNFCONTROL'," + "    '0'," + "    orgid," + "    nextval for maxvarsseq FROM  organization where organizationid = " + orgId);
  } 
  orgIds.close();
  if (!updateStmts.isEmpty()) {
    executeSql(updateStmts);
    updateStmts.clear();
  } 
  orgIds = stmt.executeQuery("select organizationid FROM  organization");
  while (orgIds.next()) {
    String orgId = orgIds.getString(1).toUpperCase();
    // PLUSALABELWIDTH is seeded with '6'.
    if (dbIn == 2)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "    varvalue ," + "    orgid ," + "    siteid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSALABELWIDTH'," + "    '6'," + "    orgid," + "    null," + "    " + ++seqId + " FROM  organization where organizationid = " + orgId);
    else if (dbIn == 1)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "    varvalue ," + "    orgid ," + "    siteid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSALABELWIDTH'," + "    '6'," + "    orgid," + "    null," + "    maxvarsseq.nextval FROM  organization where organizationid = " + orgId);
    else if (dbIn == 3)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "    varvalue ," + "    orgid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSALABELWIDTH'," + "    '6'," + "    orgid," + "    nextval for maxvarsseq FROM  organization where organizationid = " + orgId);
  } 
  orgIds.close();
  if (!updateStmts.isEmpty()) {
    executeSql(updateStmts);
    updateStmts.clear();
  } 
  orgIds = stmt.executeQuery("select organizationid FROM  organization");
  while (orgIds.next()) {
    String orgId = orgIds.getString(1).toUpperCase();
    // PLUSAOFFSETS is seeded with '0'.
    if (dbIn == 2)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "    varvalue ," + "    orgid ," + "    siteid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSAOFFSETS'," + "    '0'," + "    orgid," + "    null," + "    " + ++seqId + " FROM  organization where organizationid = " + orgId);
    else if (dbIn == 1)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "    varvalue ," + "    orgid ," + "    siteid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSAOFFSETS'," + "    '0'," + "    orgid," + "    null," + "    maxvarsseq.nextval FROM  organization where organizationid = " + orgId);
    else if (dbIn == 3)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "    varvalue ," + "    orgid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSAOFFSETS'," + "    '0'," + "    orgid," + "    nextval for maxvarsseq FROM  organization where organizationid = " + orgId);
  } 
  orgIds.close();
  if (!updateStmts.isEmpty()) {
    executeSql(updateStmts);
    updateStmts.clear();
  } 
  orgIds = stmt.executeQuery("select organizationid FROM  organization");
  while (orgIds.next()) {
    String orgId = orgIds.getString(1).toUpperCase();
    // PLUSAPOSCODEWIDTH is seeded with '6'; this is the last pass, so afterwards seqId equals the
    // highest id written on SQL Server.
    if (dbIn == 2)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "    varvalue ," + "    orgid ," + "    siteid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSAPOSCODEWIDTH'," + "    '6'," + "    orgid," + "    null," + "    " + ++seqId + " FROM  organization where organizationid = " + orgId);
    else if (dbIn == 1)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "    varvalue ," + "    orgid ," + "    siteid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSAPOSCODEWIDTH'," + "    '6'," + "    orgid," + "    null," + "    maxvarsseq.nextval FROM  organization where organizationid = " + orgId);
    else if (dbIn == 3)
      updateStmts.add("INSERT INTO  maxvars" + "      ( varname ," + "    varvalue ," + "    orgid ," + "    maxvarsid ) " + " SELECT   " + " 'PLUSAPOSCODEWIDTH'," + "    '6'," + "    orgid," + "    nextval for maxvarsseq FROM  organization where organizationid = " + orgId);
  } 
  orgIds.close();
  if (!updateStmts.isEmpty()) {
    executeSql(updateStmts);
    updateStmts.clear();
  } 
  // SQL Server: bring the reserved id counters in line with the inserted rows
  if (dbIn == 2) {
    // Each update sets maxreserved to the current top id of its table, so this block must stay
    // after the five INSERT passes for the MAXVARS row to include the new rows.
    updateStmts.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
    // Only some subqueries wrap MAX in isnull, which turns an empty table's NULL into 0; the rest
    // store whatever MAX returns.
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
    // This is the row that the inserts above change; with the example ids, three organizations
    // over five passes give a maxreserved of 56.
    updateStmts.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
    updateStmts.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
    updateStmts.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
    // The list was just filled with the 23 updates, so this check always passes.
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
