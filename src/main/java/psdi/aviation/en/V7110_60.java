/*
 * Adds a PLUSACMID autokey row, seeded at 1, for every organization, copying each organization's
 * orgid and langcode. init also sets changeViews to PLUSACM, PROBLEM, INCIDENT and SR for the
 * inherited template. process reads the highest autokeyid and queues one INSERT...SELECT per
 * organization in the form chosen by dbIn. It closes its Statement before running that batch
 * through executeSql. When dbIn is 2 it follows with a batch that sets each listed maxsequence
 * entry to its table's highest id.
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

/**
 * add the PLUSACMID auto key for each organization
 */
public class V7110_60 extends AutoUpgradeTemplate implements UpgConstants {

	/**
	 * Each constructor only forwards its arguments to the matching AutoUpgradeTemplate
	 * constructor.
	 */
	public V7110_60(Connection con) throws Exception {
		super(con);
	}

	public V7110_60(Connection con, PrintStream logStream) throws Exception {
		super(con, logStream);
	}

	public V7110_60(Connection con, HashMap params, PrintStream logStream) throws Exception {
		super(con, params, logStream);
	}

	@Override
	protected void init() throws Exception {
		scriptFileName = "V7110_60";
		// The four view names are only stored here; what is done with them belongs to the
		// inherited template.
		changeViews = new String[]{"PLUSACM","PROBLEM","INCIDENT","SR"};
	}

	@Override
	protected void process() throws Exception {
		Statement stmt = this.con.createStatement();
		
		String sql = null;
		ResultSet rs;
		// Declared before the try so the queued inserts outlive the finally block and can be run
		// after the Statement is closed.
		ArrayList stmts = new ArrayList();
		try {
		
		//get the next autokeyid value
		int autokeyid=0;
		rs = stmt.executeQuery("select max(autokeyid) from autokey");
		rs.next();
		// On an empty autokey table max() yields NULL, which getInt reads as 0, so the counter
		// starts at 1.
		autokeyid = rs.getInt(1) +1;
		rs.close();
		
		// work out the organizations for which to add the new auto key.
		rs = stmt.executeQuery("select organizationid FROM  organization");
		// Each organization row gets its own statement that selects that same organization back by
		// id, so one autokey row is added per organization.
		while (rs.next()) {
			// organizationid goes into the SQL as an unquoted literal.
			String orgId = rs.getString(1).toUpperCase();
			// insert the new rows (1 = Oracle sequence, 3 = DB2 sequence, 2 = explicit id)
			if (this.dbIn == 1){
				// The Oracle form draws the id from autokeyseq.nextval and passes the seed as the
				// string '1'.
				sql = "INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )  SELECT    '1',    orgid,    'PLUSACMID',    autokeyseq.nextval,    langcode FROM  organization where organizationid = "+orgId;
				stmts.add(sql);
			}else if (this.dbIn == 3){
				// The DB2 form uses nextval for autokeyseq and a numeric seed of 1.
				sql = "INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )  SELECT    1,    orgid,    'PLUSACMID',    nextval for autokeyseq,    langcode FROM  organization where organizationid = "+orgId;
				stmts.add(sql);
			}
			else if (this.dbIn == 2){
				// The counter rises before use: a highest id of 200 leaves autokeyid at 201, so
				// the first row takes 202 and the second takes 203.
				sql = "INSERT INTO  autokey      ( seed ,    orgid ,    autokeyname ,    autokeyid ,    langcode )  SELECT    '1',    orgid,    'PLUSACMID',    "+(++autokeyid)+",    langcode FROM  organization where organizationid = "+orgId;
				stmts.add(sql);
			}
		}
		rs.close();
		} finally {
			// closing the statement also closes any result set it still has open
			stmt.close();
		}
		// The inserts run only after the finally block has closed the Statement. An empty list,
		// from no organizations or a dbIn other than 1, 2 or 3, runs nothing.
		if (!stmts.isEmpty()) {
			executeSql(stmts);
			stmts.clear();
		}
		
		// add to maxsequence
		if (this.dbIn == 2){
			// Each update sets one table's maxreserved to its current highest id, or to 0 through
			// isnull when the table is empty. The AUTOKEY entry counts the new PLUSACMID rows
			// because the insert batch ran first.
			stmts.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			// The list cannot be empty here, because the updates were just queued.
			if (!stmts.isEmpty()) {
				executeSql(stmts);
				stmts.clear();
			}
		}	
		
	}
}
