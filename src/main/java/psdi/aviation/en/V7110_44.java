/*
 * Creates the PLUSALOGTRIP object by copying the PLUSALOGS row of maxobject, then the PLUSALOGS
 * row of maxobjectcfg. Each copy overrides the name, class, description, entity and extended
 * object, and marks the row as a view. It keeps the remaining columns of the source row. process
 * reads both tables' highest maxobjectid first. It then queries, queues and executes the maxobject
 * copies before it does the same for maxobjectcfg. Both passes reuse one statement and one sqls
 * list, which is cleared between them. For dbIn 2, the two maxsequence rows are updated last, one
 * for each table.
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

public class V7110_44 extends AutoUpgradeTemplate implements UpgConstants
{
	public V7110_44(Connection con) throws Exception
	{
		super(con);
	}
	public V7110_44(Connection con, PrintStream ps) throws Exception
	{
		super(con,ps);
	}
	public V7110_44(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con,params,ps);
	}
	protected void init() throws Exception
	{
		scriptFileName = "V7110_44";
	}
	protected void process() throws Exception
	{
		Statement stmt = con.createStatement();
		ResultSet rset = null;
		try {

		ArrayList sqls = new ArrayList();

		rset = stmt.executeQuery("select max(maxobjectid) from maxobject");
		rset.next();
		// When maxobject is empty, the NULL maximum is read as 0, so the counter starts at 1. A
		// highest id of 500 gives 501.
		int maxObject =rset.getInt(1) + 1;
		rset.close();
		rset = stmt.executeQuery("select max(maxobjectid) from maxobjectcfg");
		rset.next();
		// maxobjectcfg gets its own counter because its ids are numbered separately from
		// maxobject's.
		int maxObjCfg =rset.getInt(1) + 1;
		rset.close();
		rset = stmt.executeQuery(
				"select maxobjectid FROM  maxobject where objectname  = 'PLUSALOGS'");

		// Every PLUSALOGS row found yields one INSERT, filtered back to that row by its
		// maxobjectid. The new row takes eauditenabled, the filters, imported, persistent,
		// servicename, siteorgtype, userdefined, mainobject and internal from the source row.
		while (rset.next() )
		{
			String str_maxobjectid = rset.getString(1).toUpperCase();
			if(dbIn==1)
			{
				sqls.add("INSERT INTO  maxobject      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSALOGTRIP',    'psdi.plusa.app.plusalogs.PlusALogTripSet',    'Trip view',    eauditenabled,    eauditfilter,    'PLUSALOGTRIP',    esigfilter,    'PLUSALOGS',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    mainobject,    internal,    maxobjectseq.nextval FROM  maxobject where objectname  = 'PLUSALOGS' and maxobjectid = "+str_maxobjectid);
			}
			// The pre-increment means that from 501 the first copy gets id 502.
			if(dbIn==2)
			{
				// ids are assigned here; maxsequence is brought up to date below
				sqls.add("INSERT INTO  maxobject      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSALOGTRIP',    'psdi.plusa.app.plusalogs.PlusALogTripSet',    'Trip view',    eauditenabled,    eauditfilter,    'PLUSALOGTRIP',    esigfilter,    'PLUSALOGS',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    mainobject,    internal,    " + ++maxObject +" FROM  maxobject where objectname  = 'PLUSALOGS' and maxobjectid = "+str_maxobjectid);
			}
			if(dbIn==3)
			{
				// Here isview is written as the number 1, while the other branches use the string
				// '1'.
				sqls.add("INSERT INTO  maxobject      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSALOGTRIP',    'psdi.plusa.app.plusalogs.PlusALogTripSet',    'Trip view',    eauditenabled,    eauditfilter,    'PLUSALOGTRIP',    esigfilter,    'PLUSALOGS',    1,    imported,    persistent,    servicename,    siteorgtype,    userdefined,    mainobject,    internal,    nextval for maxobjectseq FROM  maxobject where objectname  = 'PLUSALOGS' and maxobjectid = "+str_maxobjectid);
			}
		}
		rset.close();
		if(!sqls.isEmpty())
		{
			// The maxobject batch runs before maxobjectcfg is queried, and sqls is emptied so the
			// second batch holds only maxobjectcfg statements.
			executeSql(sqls);
			sqls.clear();
		}
		rset = stmt.executeQuery(
				"select maxobjectid FROM  maxobjectcfg where objectname  = 'PLUSALOGS'");

		while (rset.next() )
		{
			String str_maxobjectid = rset.getString(1).toUpperCase();
			if(dbIn==1)
			{
				// The maxobjectcfg copy also carries the source row's changed column, which the
				// maxobject insert does not include.
				sqls.add("INSERT INTO  maxobjectcfg      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    changed ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSALOGTRIP',    'psdi.plusa.app.plusalogs.PlusALogTripSet',    'Trip view',    eauditenabled,    eauditfilter,    'PLUSALOGTRIP',    esigfilter,    'PLUSALOGS',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    changed,    mainobject,    internal,    maxobjectcfgseq.nextval FROM  maxobjectcfg where objectname  = 'PLUSALOGS' and maxobjectid = "+str_maxobjectid);
			}
			if(dbIn==2)
			{
				// This branch uses maxObjCfg, not maxObject. With a highest maxobjectcfg id of 40,
				// the new row gets 42.
				sqls.add("INSERT INTO  maxobjectcfg      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    changed ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSALOGTRIP',    'psdi.plusa.app.plusalogs.PlusALogTripSet',    'Trip view',    eauditenabled,    eauditfilter,    'PLUSALOGTRIP',    esigfilter,    'PLUSALOGS',    '1',    imported,    persistent,    servicename,    siteorgtype,    userdefined,    changed,    mainobject,    internal,    " + ++maxObjCfg +" FROM  maxobjectcfg where objectname  = 'PLUSALOGS' and maxobjectid = "+str_maxobjectid);
			}
			if(dbIn==3)
			{
				sqls.add("INSERT INTO  maxobjectcfg      ( objectname ,    classname ,    description ,    eauditenabled ,    eauditfilter ,    entityname ,    esigfilter ,    extendsobject ,    isview ,    imported ,    persistent ,    servicename ,    siteorgtype ,    userdefined ,    changed ,    mainobject ,    internal ,    maxobjectid )  SELECT    'PLUSALOGTRIP',    'psdi.plusa.app.plusalogs.PlusALogTripSet',    'Trip view',    eauditenabled,    eauditfilter,    'PLUSALOGTRIP',    esigfilter,    'PLUSALOGS',    1,    imported,    persistent,    servicename,    siteorgtype,    userdefined,    changed,    mainobject,    internal,    nextval for maxobjectcfgseq FROM  maxobjectcfg where objectname  = 'PLUSALOGS' and maxobjectid = "+str_maxobjectid);
			}
		}
		rset.close();
		if(!sqls.isEmpty())
		{
			executeSql(sqls);
			sqls.clear();
		}
		if(dbIn==2) {
			// isnull maps an empty table's NULL maximum to 0, so maxreserved is never set to NULL.
			// Each table has its own maxsequence row.
			sqls.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			if(!sqls.isEmpty())
			{
				executeSql(sqls);
				sqls.clear();
			}
		}
		} finally {
			// Closing the statement also closes any result set still open on it.
			stmt.close();
		}
	}
}
