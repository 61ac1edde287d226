/*
 * Adds the WORKORDER attribute PLUSAASOFDATE to the WOACTIVITY, WOCHANGE and WORELEASE objects by
 * copying its metadata rows in MAXATTRIBUTE and MAXATTRIBUTECFG. process runs six copy steps, then
 * a seventh that realigns MAXSEQUENCE. Each copy step selects the source ids, queues one INSERT
 * ... SELECT per id in a shared list, and hands the list to the inherited executeSql before the
 * next step starts. The inherited dbIn flag picks the SQL form for new ids: a database sequence
 * for 1 and 3, or a Java counter for 2. The two counters carry across steps so that ids assigned
 * in the counter form never repeat within a run.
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
 * Upgrade script whose whole work is in process. The template base class supplies con, dbIn,
 * scriptFileName and executeSql, so this class only builds SQL text and queues it.
 */
public class V7110_108 extends AutoUpgradeTemplateIS
{
	/**
	 * Passes the open JDBC connection to the base class, which holds it as con; process reads and
	 * writes through it.
	 */
	public V7110_108(Connection con) throws Exception
	{
		super(con);
	}

	/**
	 * Same as the single-argument form, but also hands the base class a PrintStream.
	 */
	public V7110_108(Connection con, PrintStream ps) throws Exception
	{
		super(con, ps);
	}

	/**
	 * Passes an info map and a PrintStream on to the base class unchanged; nothing here reads the
	 * map.
	 */
	public V7110_108(Connection con, HashMap infoMap, PrintStream ps) throws Exception
	{
		super(con, infoMap, ps);
	}

	/**
	 * Records this script's name in the inherited scriptFileName field, matching the class name.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V7110_108";
	}

	/**
	 * Runs seven steps in a fixed order against con. Steps 0, 2 and 4 fill MAXATTRIBUTE and steps
	 * 1, 3 and 5 fill MAXATTRIBUTECFG. Step 6 runs only when dbIn is 2. If dbIn is not 1, 2 or 3,
	 * every copy loop adds nothing, each executeSql call is skipped, and the method does no
	 * writes.
	 */
	protected void process() throws Exception
	{
		// One Statement serves every query in the method. Each new executeQuery replaces the
		// previous ResultSet, so each one is read to the end and closed before the next query is
		// issued.
		Statement st = con.createStatement();
		// Held outside the try so the finally block can close whichever ResultSet was open last
		// when an exception escapes.
		ResultSet rs = null; 
		try {
		// Reused queue of SQL text for all steps. It is cleared after each executeSql call so that
		// no step resends the previous step's statements.
		ArrayList<String> list = new ArrayList<String>();
		// Counters used only by the dbIn 2 branches. Each starts at the table's current highest
		// maxattributeid plus one and is pre-incremented before every use.
		int iMaxAttrIdLastNo = 0;
		int iMaxAtrCfgLastNo = 0;
		
		// An aggregate query with no GROUP BY always returns one row, so the following next()
		// moves onto that row even when the table is empty.
		rs = st.executeQuery("select max(maxattributeid) from maxattribute");
		rs.next();
		// JDBC getInt returns 0 for SQL NULL, so an empty table gives a starting counter of 1.
		// With a maximum of 500 the counter becomes 501, and the first ++ in step 0 yields 502.
		iMaxAttrIdLastNo = rs.getInt(1) + 1;	
		rs.close();
	
		// Same seed for MAXATTRIBUTECFG, kept apart from the MAXATTRIBUTE counter because the two
		// tables take their ids on their own.
		rs = st.executeQuery("select max(maxattributeid) from maxattributecfg");
		rs.next();
		// Example: a maximum of 800 sets the counter to 801, so the first cfg copy made by the
		// dbIn 2 branch gets 802.
		iMaxAtrCfgLastNo = rs.getInt(1) + 1;	
		rs.close();

		
		// 0 - Copy attribute in MAXATTRIBUTE for object = 'WORKORDER' attrName in ('PLUSAASOFDATE')  to object = 'WOACTIVITY'
		rs = st.executeQuery("select maxattributeid FROM  maxattribute "
				
		+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE' "
		
		+ " )");
		// One INSERT is queued per matching source row. If PLUSAASOFDATE is absent from WORKORDER,
		// the loop adds nothing and the step is skipped.
		while (rs.next()) {
			// The id is read as text only so it can be joined into each INSERT's WHERE clause.
			// That limits each INSERT ... SELECT to the source rows carrying that maxattributeid.
			String attrId = rs.getString(1).toUpperCase();
			// dbIn selects the SQL form: 1 and 3 take the new id from maxattributeseq inside the
			// statement, while 2 writes a literal id from the Java counter.
			if (dbIn == 1) {
				// Oracle-style sequence syntax. It copies every metadata column from the WORKORDER
				// row, sets restricted and localizable to 0, puts WOACTIVITY in objectname, and
				// stores NULL in entityname and columnname.
				list.add("INSERT INTO  maxattribute " + 
						"     (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) " + 
						" SELECT 0,0,    'WOACTIVITY',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE' "
						+ " ) and maxattributeid = " + attrId);
			} else if (dbIn == 2) {
				// The pre-increment happens as the string is built, so each queued row carries its
				// own literal id. With a counter of 501 and one source row, the WOACTIVITY row
				// gets 502.
				list.add("INSERT INTO  maxattribute " + 
						"     (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) " + 
						" SELECT 0,0,    'WOACTIVITY',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    "
						+ ++iMaxAttrIdLastNo + " FROM  maxattribute "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE' "
						+ " ) and maxattributeid = " + attrId);

			} else if (dbIn == 3) {
				// DB2-style NEXTVAL FOR syntax. entityname and columnname are left out of the
				// column list rather than set to NULL, so the database decides their values.
				list.add("INSERT INTO  maxattribute " + 
						"     (restricted,localizable, objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) " + 
						" SELECT 0,0,    'WOACTIVITY',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE' "
						+ " ) and maxattributeid = " + attrId);
			}
		}
		// Closed before the queued INSERTs run. The same Statement is not needed again until the
		// next step's query.
		rs.close();
		// The guard skips executeSql when there were no source rows or dbIn matched no branch.
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		
		// 1 - Copy attribute in MAXATTRIBUTECFG for object = 'WORKORDER' attrName in ('PLUSAASOFDATE')  to object = 'WOACTIVITY'
		rs = st.executeQuery("select maxattributeid FROM  maxattributecfg "
				+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE'  )");
		// Mirrors step 0 for MAXATTRIBUTECFG. Its column list also carries the changed column
		// across from the source row.
		while (rs.next()) {
			String attrId = rs.getString(1).toUpperCase();
			if (dbIn == 1) {
				// Draws ids from maxattributecfgseq, not maxattributeseq, because this table has
				// its own id sequence.
				list.add("INSERT INTO  maxattributecfg " + 
						"     (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid ) " + 
						" SELECT 0,0,    'WOACTIVITY',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    maxattributecfgseq.nextval FROM  maxattributecfg "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE'  )"
						+ " and maxattributeid = " + attrId);
			} else if (dbIn == 2) {
				// Uses the cfg counter. Example: with a seed of 801 and one source row, the
				// WOACTIVITY cfg row gets 802.
				list.add("INSERT INTO  maxattributecfg " + 
						"     (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid ) " + 
						" SELECT 0,0,    'WOACTIVITY',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    "
						+ ++iMaxAtrCfgLastNo	+ " FROM  maxattributecfg "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE'  ) and maxattributeid = " + attrId);

			} else if (dbIn == 3) {
				// Like the MAXATTRIBUTE DB2 form, it omits entityname and columnname, and it also
				// copies changed.
				list.add("INSERT INTO  maxattributecfg " + 
						"     (restricted,localizable, objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid ) " + 
						" SELECT 0,0,    'WOACTIVITY',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    nextval for maxattributecfgseq FROM  maxattributecfg "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE'  ) and maxattributeid = " + attrId);
			}
		}
		rs.close();
		// The cfg inserts are sent as a separate batch, after the MAXATTRIBUTE batch for the same
		// target object has already run.
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		
		// 2 - Copy attribute in MAXATTRIBUTE for object = 'WORKORDER' attrName in ('PLUSAASOFDATE')   to object = 'WOCHANGE'
		rs = st.executeQuery("select maxattributeid FROM  maxattribute "
				
		+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE' "
		
		+ " )");
		// The query filters on objectname WORKORDER, so the WOACTIVITY rows added in step 0 are
		// not picked up. Each step copies only from the original source rows.
		while (rs.next()) {
			String attrId = rs.getString(1).toUpperCase();
			if (dbIn == 1) {
				list.add("INSERT INTO  maxattribute " + 
						"     (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) " + 
						" SELECT 0,0,    'WOCHANGE',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE' "
						+ " ) and maxattributeid = " + attrId);
			} else if (dbIn == 2) {
				// The counter continues from step 0. Example: seeded at 501 with one source row,
				// WOACTIVITY got 502 and WOCHANGE gets 503.
				list.add("INSERT INTO  maxattribute " + 
						"     (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) " + 
						" SELECT 0,0,    'WOCHANGE',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    "
						+ ++iMaxAttrIdLastNo + " FROM  maxattribute "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE' "
						+ " ) and maxattributeid = " + attrId);

			} else if (dbIn == 3) {
				// Same DB2 form as step 0; only the target objectname differs.
				list.add("INSERT INTO  maxattribute " + 
						"     (restricted,localizable, objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) " + 
						" SELECT 0,0,    'WOCHANGE',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE' "
						+ " ) and maxattributeid = " + attrId);
			}
		}
		rs.close();
		// Sends the WOCHANGE MAXATTRIBUTE rows before the matching cfg copy in step 3.
		if (!list.isEmpty()) {
			executeSql(list);
			list.clear();
		}

		
		// 3 - Copy attribute in MAXATTRIBUTECFG for object = 'WORKORDER' attrName in ('PLUSAASOFDATE')   to object = 'WOCHANGE'
		rs = st.executeQuery("select maxattributeid FROM  maxattributecfg "
				+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE'  )");
		// Copies the WORKORDER cfg rows again, this time tagged WOCHANGE. The cfg rows created in
		// step 1 belong to WOACTIVITY, so this filter excludes them.
		while (rs.next()) {
			String attrId = rs.getString(1).toUpperCase();
			if (dbIn == 1) {
				list.add("INSERT INTO  maxattributecfg " + 
						"     (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid ) " + 
						" SELECT 0,0,    'WOCHANGE',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    maxattributecfgseq.nextval FROM  maxattributecfg "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE'  )"
						+ " and maxattributeid = " + attrId);
			} else if (dbIn == 2) {
				// Continues the cfg counter. Example: after 802 for WOACTIVITY, the WOCHANGE cfg
				// row gets 803.
				list.add("INSERT INTO  maxattributecfg " + 
						"     (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid ) " + 
						" SELECT 0,0,    'WOCHANGE',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    "
						+ ++iMaxAtrCfgLastNo	+ " FROM  maxattributecfg "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE'  ) and maxattributeid = " + attrId);

			} else if (dbIn == 3) {
				// DB2 cfg form for WOCHANGE, again without entityname and columnname.
				list.add("INSERT INTO  maxattributecfg " + 
						"     (restricted,localizable, objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid ) " + 
						" SELECT 0,0,    'WOCHANGE',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    nextval for maxattributecfgseq FROM  maxattributecfg "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE'  ) and maxattributeid = " + attrId);
			}
		}
		rs.close();
		if (!list.isEmpty()) {
			// Sends the WOCHANGE cfg inserts before the WORELEASE steps begin.
			executeSql(list);
			list.clear();
		}

		
		// 4 - Copy attribute in MAXATTRIBUTE for object = 'WORKORDER' attrName in ('PLUSAASOFDATE')  to object = 'WORELEASE'
		rs = st.executeQuery("select maxattributeid FROM  maxattribute "
				
		+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE' "
		
		+ " )");
		// The third and last MAXATTRIBUTE copy, for WORELEASE, built the same way as steps 0 and
		// 2.
		while (rs.next()) {
			String attrId = rs.getString(1).toUpperCase();
			if (dbIn == 1) {
				list.add("INSERT INTO  maxattribute " + 
						"     (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) " + 
						" SELECT 0,0,    'WORELEASE',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    maxattributeseq.nextval FROM  maxattribute "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE' "
						+ " ) and maxattributeid = " + attrId);
			} else if (dbIn == 2) {
				// The counter's last use. Example: seeded at 501 with one source row, the ids run
				// 502, 503 and 504, and 504 becomes the table maximum that step 6 records.
				list.add("INSERT INTO  maxattribute " + 
						"     (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) " + 
						" SELECT 0,0,    'WORELEASE',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    "
						+ ++iMaxAttrIdLastNo + " FROM  maxattribute "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE' "
						+ " ) and maxattributeid = " + attrId);

			} else if (dbIn == 3) {
				// DB2 form for WORELEASE, using the same maxattributeseq as the other two targets.
				list.add("INSERT INTO  maxattribute " + 
						"     (restricted,localizable, objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    maxattributeid ) " + 
						" SELECT 0,0,    'WORELEASE',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    nextval for maxattributeseq FROM  maxattribute "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE' "
						+ " ) and maxattributeid = " + attrId);
			}
		}
		rs.close();
		if (!list.isEmpty()) {
			// Once this batch runs, each of the three targets has the attribute in MAXATTRIBUTE.
			executeSql(list);
			list.clear();
		}

		
		// 5 - Copy attribute in MAXATTRIBUTECFG for object = 'WORKORDER' attrName in ('PLUSAASOFDATE')  to object = 'WORELEASE'
		rs = st.executeQuery("select maxattributeid FROM  maxattributecfg "
				+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE'  )");
		// The last copy step, writing the WORELEASE rows into MAXATTRIBUTECFG.
		while (rs.next()) {
			String attrId = rs.getString(1).toUpperCase();
			if (dbIn == 1) {
				list.add("INSERT INTO  maxattributecfg " + 
						"     (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid ) " + 
						" SELECT 0,0,    'WORELEASE',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    maxattributecfgseq.nextval FROM  maxattributecfg "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE'  )"
						+ " and maxattributeid = " + attrId);
			} else if (dbIn == 2) {
				// Example: with one source row and a seed of 801, this final cfg id is 804, the
				// new maximum for that table.
				list.add("INSERT INTO  maxattributecfg " + 
						"     (restricted,localizable, objectname ,    attributename ,    entityname ,    columnname ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid ) " + 
						" SELECT 0,0,    'WORELEASE',    attributename,    null,    null,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,    "
						+ ++iMaxAtrCfgLastNo	+ " FROM  maxattributecfg "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE'  ) and maxattributeid = " + attrId);

			} else if (dbIn == 3) {
				// DB2 cfg form for WORELEASE.
				list.add("INSERT INTO  maxattributecfg " + 
						"     (restricted,localizable, objectname ,    attributename ,    alias ,    autokeyname ,    attributeno ,    maxtype ,    length ,    scale ,    required ,    isldowner ,    sameasobject ,    sameasattribute ,    mustbe ,    ispositive ,    remarks ,    defaultvalue ,    title ,    primarykeycolseq ,    persistent ,    userdefined ,    domainid ,    classname ,    canautonum ,    eauditenabled ,    esigenabled ,    searchtype ,    mlsupported ,    mlinuse ,    changed ,    maxattributeid ) " + 
						" SELECT 0,0,    'WORELEASE',    attributename,    alias,    autokeyname,    attributeno,    maxtype,    length,    scale,    required,    isldowner,    sameasobject,    sameasattribute,    mustbe,    ispositive,    remarks,    defaultvalue,    title,    primarykeycolseq,    persistent,    userdefined,    domainid,    classname,    canautonum,    eauditenabled,    esigenabled,    searchtype,    mlsupported,    mlinuse,    changed,  nextval for maxattributecfgseq FROM  maxattributecfg "
						+ "where objectname  = 'WORKORDER'  AND	attributename  in ( 'PLUSAASOFDATE'  ) and maxattributeid = " + attrId);
			}
		}
		rs.close();
		if (!list.isEmpty()) {
			// After this call every copy has been sent. The list is cleared so step 6 starts with
			// an empty queue.
			executeSql(list);
			list.clear();
		}

		
		// 6 - Bring maxsequence up to the explicitly numbered ids
		if (dbIn == 2) {
			// The dbIn 2 branches wrote literal ids without touching MAXSEQUENCE, so its
			// maxreserved is set to the table's current maximum here. The isnull wrapper writes 0
			// when the table has no rows.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// Same realignment for the MAXATTRIBUTECFG id, read from that table's own maximum
			// rather than from the Java counter.
			list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// Both updates have just been queued, so this batch runs whenever this branch is
			// reached.
			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
		}
		} finally {
			// The null check covers a failure inside createStatement's try before any query ran.
			// Under JDBC, closing a ResultSet that is already closed does nothing, so a second
			// close after a normal run does no harm.
			if (rs != null)
				rs.close();
			// The Statement is closed even when a query or executeSql throws, and the exception
			// still reaches the caller.
			st.close();
		}
	}
}
