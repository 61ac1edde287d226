/*
 * Upgrade step that clones the metadata of the TICKET object under the new name PLUSACM, an object
 * marked as a view (isview 1) that extends TICKET. process() first reads the current top ids of
 * maxattribute, maxobject and maxobjectcfg. It then makes four read passes: the TICKET rows of
 * maxobject, of maxobjectcfg, the persistent maxattribute rows and the non-persistent maxattribute
 * rows. For each source row it queues one INSERT ... SELECT that copies that row under the new
 * name. Each pass's queue goes to the inherited executeSql and is cleared before the next pass
 * reads. The inherited dbIn picks the SQL form: 1 and 3 take new ids from database sequences,
 * while 2 numbers rows from in-memory counters and ends by resetting maxsequence.maxreserved for a
 * fixed set of tables.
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
 * Plugs into AutoUpgradeTemplate by supplying init() and process(), and uses the inherited con,
 * dbIn, scriptFileName and executeSql.
 */
public class V7110_56 extends AutoUpgradeTemplate implements UpgConstants
{

	/**
	 * Each constructor only forwards its arguments to the matching AutoUpgradeTemplate
	 * constructor; the three differ only in whether a PrintStream and a HashMap are supplied.
	 */
	public V7110_56(Connection connection) throws Exception
	{
		super(connection);
	}

	public V7110_56(Connection connection, PrintStream printstream) throws Exception
	{
		super(connection, printstream);
	}

	public V7110_56(Connection connection, HashMap hashmap, PrintStream printstream) throws Exception
	{
		super(connection, hashmap, printstream);
	}

	/**
	 * Sets the inherited scriptFileName to the class's own name.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V7110_56";
	}

	/**
	 * Runs the whole copy on one Statement, closed in the finally block even when a query or
	 * executeSql throws; nothing is caught here, so any SQL failure ends the step and reaches the
	 * caller.
	 */
	protected void process() throws Exception
	{
		// Next-id counters for maxattribute, maxobject and maxobjectcfg; only the dbIn == 2
		// branches read or advance them.
		int mAMid = 0;
		int mOid = 0;
		int mOC = 0;
		// A single Statement serves every read; each executeQuery runs only after the previous
		// result set has been closed.
		Statement mst = con.createStatement();
		try
		{
		// Statement queue shared by all passes, filled while a result set is read and emptied
		// after each executeSql call.
		ArrayList list = new ArrayList();
		String mOSQL = "select max(maxattributeid) from maxattribute";
		ResultSet mRs_MaxIds = mst.executeQuery(mOSQL);
		// An aggregate without GROUP BY always returns exactly one row, so the result of next() is
		// not checked.
		mRs_MaxIds.next();
		// On an empty table max() yields SQL NULL, which getInt turns into 0, so the counter
		// becomes 1 after the increment below.
		mAMid = mRs_MaxIds.getInt(1);
		mRs_MaxIds.close();
		// Worked example: a top id of 500 gives 501 here, and because each dbIn == 2 branch
		// increments again before use, the first copied row gets 502.
		mAMid++;
		mOSQL = "select max(maxobjectid) from maxobject";
		mRs_MaxIds = mst.executeQuery(mOSQL);
		mRs_MaxIds.next();
		mOid = mRs_MaxIds.getInt(1);
		mRs_MaxIds.close();
		mOid++;
		mOSQL = "select max(maxobjectid) from maxobjectcfg";
		mRs_MaxIds = mst.executeQuery(mOSQL);
		mRs_MaxIds.next();
		mOC = mRs_MaxIds.getInt(1);
		mRs_MaxIds.close();
		mOC++;
		// Each TICKET row found yields one INSERT; if there is none, nothing is queued and
		// executeSql is skipped for this pass.
		mOSQL = "select maxobjectid FROM  maxobject where objectname  = 'TICKET'";
		ResultSet mRs_Values = mst.executeQuery(mOSQL);
		while(mRs_Values.next())
		{
			// The id is read as text and appended unquoted into the WHERE clause, tying each
			// INSERT ... SELECT to exactly that one source row.
			String mKey = mRs_Values.getString(1).toUpperCase();
			// A dbIn other than 1, 2 or 3 matches no branch, so nothing is queued for that row and
			// the pass issues no SQL.
			if(dbIn == 2)
			{
				// SQL Server: ids are assigned explicitly from the running counter
				mOid++;
				// Copies the TICKET row's audit, signature, service, site and flag settings but
				// writes its own name, entity, class and description, sets extendsobject to TICKET
				// and isview to 1, and uses the counter value as the new id.
				list.add((new StringBuilder("INSERT INTO  maxobject      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSACM',    'psdi.plusa.app.ticket.PlusACMSet',    'Log Problems',    eauditenabled,    eauditfilter,    'PLUSACM',    esigfilter,    'TICKET',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    mainobject,    internal,    ")).append(mOid).append(" FROM  maxobject where objectname" + "  = 'TICKET' and maxobjectid = ").append(mKey).toString());
			} else
			if(dbIn == 1)
			{
				// Same copy, but the new id comes from maxobjectseq.nextval inside the statement
				// itself, so mOid is neither read nor advanced.
				list.add((new StringBuilder("INSERT INTO  maxobject      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSACM',    'psdi.plusa.app.ticket.PlusACMSet',    'Log Problems',    eauditenabled,    eauditfilter,    'PLUSACM',    esigfilter,    'TICKET',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    mainobject,    internal,    maxobjectseq.nextval FROM  maxobject where objectname" + "  = 'TICKET' and maxobjectid = ")).append(mKey).toString());
			} else
			if(dbIn == 3)
			{
				// Same copy using the "nextval for" sequence form, again leaving mOid untouched.
				list.add((new StringBuilder("INSERT INTO  maxobject      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSACM',    'psdi.plusa.app.ticket.PlusACMSet',    'Log Problems',    eauditenabled,    eauditfilter,    'PLUSACM',    esigfilter,    'TICKET',    1,    imported,    persistent,    servicename,    siteorgtype,    userdefined,    mainobject,    internal,    nextval for maxobjectseq FROM  maxobject where objectname" + "  = 'TICKET' and maxobjectid = ")).append(mKey).toString());
			}
		}

		mRs_Values.close();
		// The queue runs only after the result set is closed and only when it holds statements.
		if(!list.isEmpty())
		{
			executeSql(list);
			// Clearing lets the same list carry the next pass's statements without resending
			// these.
			list.clear();
		}
		// Second pass over maxobjectcfg, built like the maxobject pass but also copying the
		// changed column; ids come from mOC or from maxobjectcfgseq.
		mOSQL = "select maxobjectid FROM  maxobjectcfg where objectname  = 'TICKET'";
		mRs_Values = mst.executeQuery(mOSQL);
		while(mRs_Values.next())
		{
			String mKey = mRs_Values.getString(1).toUpperCase();
			if(dbIn == 2)
			{
				mOC++;
				list.add((new StringBuilder("INSERT INTO  maxobjectcfg      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    changed ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSACM',    'psdi.plusa.app.ticket.PlusACMSet',    'Log Problems',    eauditenabled,    eauditfilter,    'PLUSACM',    esigfilter,    'TICKET',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    changed,    mainobject,    internal,    ")).append(mOC).append(" FROM  maxobjectcfg where objectname" + "  = 'TICKET' and maxobjectid = ").append(mKey).toString());
			} else
			if(dbIn == 1)
			{
				list.add((new StringBuilder("INSERT INTO  maxobjectcfg      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    changed ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSACM',    'psdi.plusa.app.ticket.PlusACMSet',    'Log Problems',    eauditenabled,    eauditfilter,    'PLUSACM',    esigfilter,    'TICKET',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    changed,    mainobject,    internal,    maxobjectcfgseq.nextval FROM  maxobjectcfg where objectname" + "  = 'TICKET' and maxobjectid = ")).append(mKey).toString());
			} else
			if(dbIn == 3)
			{
				list.add((new StringBuilder("INSERT INTO  maxobjectcfg      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    changed ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSACM',    'psdi.plusa.app.ticket.PlusACMSet',    'Log Problems',    eauditenabled,    eauditfilter,    'PLUSACM',    esigfilter,    'TICKET',    1,    imported,    persistent,    servicename,    siteorgtype,    userdefined,    changed,    mainobject,    internal,    nextval for maxobjectcfgseq FROM  maxobjectcfg where objectname" + "  = 'TICKET' and maxobjectid = ")).append(mKey).toString());
			}
		}

		mRs_Values.close();
		if(!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
		// Third pass covers persistent attributes: each copy keeps a table mapping, with
		// entityname set to PLUSACM and columnname reusing attributename, while restricted and
		// localizable are written as 0.
		mOSQL = "select maxattributeid FROM  maxattribute where objectname  = 'TICKET'  AND\tpersistent  = 1";
		mRs_Values = mst.executeQuery(mOSQL);
		while(mRs_Values.next())
		{
			String mKey = mRs_Values.getString(1).toUpperCase();
			if(dbIn == 2)
			{
				mAMid++;
				// Worked example: if mAMid was 801 after setup and TICKET has three persistent
				// attributes, they get ids 802, 803 and 804, and the non-persistent pass continues
				// from 805 because it shares this counter.
				list.add((new StringBuilder("INSERT INTO  maxattribute      (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT 0,0,    'PLUSACM',    attributename,    'PLUSACM',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ")).append(mAMid).append(" FROM  maxattribute where objectname" + "  = 'TICKET'  AND\tpersistent  = '1' and maxattributeid = ").append(mKey).toString());
			} else
			if(dbIn == 1)
			{
				// Id from maxattributeseq.nextval, so mAMid stays as it was for this dialect.
				list.add((new StringBuilder("INSERT INTO  maxattribute      (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT 0,0,    'PLUSACM',    attributename,    'PLUSACM',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname" + "  = 'TICKET'  AND\tpersistent  = '1' and maxattributeid = ")).append(mKey).toString());
			} else
			if(dbIn == 3)
			{
				list.add((new StringBuilder("INSERT INTO  maxattribute      (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT 0,0,    'PLUSACM',    attributename,    'PLUSACM',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname" + "  = 'TICKET'  AND\tpersistent  = 1 and maxattributeid = ")).append(mKey).toString());
			}
		}

		mRs_Values.close();
		if(!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
		// Fourth pass covers non-persistent attributes, which are copied with entityname and
		// columnname written as null; the dbIn == 3 form instead leaves those two columns out of
		// the INSERT.
		mOSQL = "select maxattributeid FROM  maxattribute where objectname  = 'TICKET'  AND\tpersistent  = 0";
		mRs_Values = mst.executeQuery(mOSQL);
		while(mRs_Values.next())
		{
			String mKey = mRs_Values.getString(1).toUpperCase();
			if(dbIn == 2)
			{
				// Shares mAMid with the persistent pass, so the two passes never hand out the same
				// explicit id.
				mAMid++;
				list.add((new StringBuilder("INSERT INTO  maxattribute      (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT 0,0,    'PLUSACM',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    ")).append(mAMid).append(" FROM  maxattribute where objectname" + "  = 'TICKET'  AND\tpersistent  = '0' and maxattributeid = ").append(mKey).toString());
			} else
			if(dbIn == 1)
			{
				list.add((new StringBuilder("INSERT INTO  maxattribute      (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT 0,0,    'PLUSACM',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute where objectname" + "  = 'TICKET'  AND\tpersistent  = '0' and maxattributeid = ")).append(mKey).toString());
			} else
			if(dbIn == 3)
			{
				list.add((new StringBuilder("INSERT INTO  maxattribute      (restricted,localizable, objectname ,    attributename ,   alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid )  SELECT 0,0,    'PLUSACM',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute where objectname" + "  = 'TICKET'  AND\tpersistent  = 0 and maxattributeid = ")).append(mKey).toString());
			}
		}

		mRs_Values.close();
		if(!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
		// Runs only for the explicit-id form: each UPDATE sets a maxsequence row's maxreserved to
		// the largest id now in its table, or to 0 via isnull when the table is empty, so
		// maxreserved is not left below ids assigned by this script. The set also covers tables
		// this script does not write.
		if(dbIn == 2)
		{
			list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			// The MAXATTRIBUTE, MAXOBJECT and MAXOBJECTCFG rows are the ones whose tables the
			// inserts above can grow.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
			if(!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}
		}
		}
		finally
		{
			// Closing the statement also closes any result set still open on it.
			mst.close();
		}
	}
}
