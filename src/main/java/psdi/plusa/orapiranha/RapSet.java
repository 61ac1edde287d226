/*
 * Holds one table row as a map from column name to value, filled from a RapResultSet or through
 * set, and converts values on demand to String, Double, Long or Date and to SQL literal text. load
 * stores every column and then snapshots the map through trackUpdates. update compares the current
 * map with that snapshot and writes only the columns that differ, keyed on the table's first
 * primary-key column. insert and update both take column name, type and nullability from
 * rap().getColumns and send each column through getSQLValue to the matching getSQLValue*
 * formatter. The static read* helpers run a select and wrap its first row.
 */
package psdi.plusa.orapiranha;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class RapSet extends RapLogic {

	private String			iEntity;
	/**
	 * Current values; set and get uppercase the key, while load stores column labels exactly as
	 * the result set returns them.
	 */
	private HashMap		iValues;
	/**
	 * Snapshot that update compares against; it starts empty, so before trackUpdates runs every
	 * column whose value is non-null counts as changed.
	 */
	private HashMap		iInitValues = new HashMap();

	public RapSet(Rap r, String table) {
		super(r);
		iEntity = table;
		clear();
	}

	public RapSet(Rap r, String table, RapResultSet rs) throws RapException {
		super(r);
		// Only this constructor uppercases the table name.
		iEntity = table.toUpperCase();
		clear();
		load(rs);
	}

	/**
	 * Replaces the value map but keeps the update snapshot.
	 */
	public void clear() {
		iValues = new HashMap();
	}


	public void set(String col, Object val) {
		iValues.put(col.toUpperCase(), val);
	}

	public void set(String col, double val) {
		iValues.put(col.toUpperCase(), new Double(val));
	}

	public void set(String col, long val) {
		iValues.put(col.toUpperCase(), new Long(val));
	}


	public Object get(String col) {
		return iValues.get(col.toUpperCase());
	}


	public void trackUpdates() {
		// Shallow copy that shares value objects, but a later set replaces the map entry, so
		// update still sees the change.
		iInitValues = ((HashMap) iValues.clone());
	}


	/**
	 * True when no column is stored, e.g. right after construction or clear.
	 */
	public boolean isNull() {
		return iValues.size() == 0;
	}

	public String getString(String col) {
		return getStringOrNull(col, true);
	}

	public String getStringOrNull(String col, boolean nullAllowed) {

		String s = null;

		Object o = null;
		o = get(col);

		// A missing column gives null when allowed, else an empty string; getString passes true,
		// so it yields null.
		if(o == null) {
			if(nullAllowed)
				return null;
			return "";
		}

		if(o instanceof BigDecimal)
			s = o.toString();
		else if(o instanceof Double)
			s = o.toString();
		else if(o instanceof Long)
			s = o.toString();
		else if(o instanceof Date)
			s = RapDate.userDateTime((Date) o);
		else if(o instanceof String)
			s = (String) o;
		else {
			// Any other value type is logged and gives null, or the literal text <null> when null
			// is not allowed.
			rap().log("unexpected class: " + o.toString() + " (should be a String)");
			if(nullAllowed)
				return null;
			return "<null>";
		}

		return s;
	}


	public String getSQLValueString(String col, boolean nullAllowed) {
		String val = getStringOrNull(col, nullAllowed);
		// Non-empty values are quoted with inner single quotes doubled, e.g. O'Brien becomes
		// 'O''Brien'; empty or missing values become '' except for the LangCode column, which
		// becomes 'EN'.
		if(val != null && !val.equals(""))
			return "'" + val.replace("'", "''") + "'";
		if(col.equalsIgnoreCase("LangCode"))
			return "'EN'";
		else
			return "''";
	}


	public double getDouble(String col) {
		return getDoubleOrNull(col, false).doubleValue();
	}

	public Double getDoubleOrNull(String col, boolean nullAllowed) {

		Double d = null;

		Object o = null;
		o = get(col);

		// A missing column gives null when allowed, else 0.0, which is what getDouble receives.
		if(o == null) {
			if(nullAllowed)
				return null;
			return new Double(0.0);
		}

		if(o instanceof BigDecimal)
			d = new Double(((BigDecimal) o).doubleValue());
		else if(o instanceof String) {
			// A string such as "abc" that does not parse falls back to null or 0.0 instead of
			// throwing.
			try {
				d = new Double(Double.parseDouble((String) o));
			} catch (NumberFormatException e) {
				if(nullAllowed)
					return null;
				return new Double(0.0);
			}
		} else if(o instanceof Double)
			d = (Double) o;
		else if(o instanceof Long)
			d = new Double(((Long) o).doubleValue());
		else {
			rap().log("unexpected class: " + o.toString() + " (should be a Double)");
			if(nullAllowed)
				return null;
			return new Double(0.0);
		}

		return d;
	}


	public String getSQLValueDouble(String col, boolean nullAllowed) {
		Double d = getDoubleOrNull(col, nullAllowed);
		if(d == null)
			return "''";
		return "" + d.doubleValue();
	}



	public long getLong(String col) {
		return getLongOrNull(col, false).longValue();
	}


	public Long getLongOrNull(String col, boolean nullAllowed) {

		Long l = null;

		Object o = null;
		o = get(col);

		if(o == null) {
			// HasLD is 0 when missing even if null is allowed.
			if(col.equalsIgnoreCase("HasLD"))
				return new Long(0);
			if(nullAllowed)
				return null;
			return new Long(0);
		}

		// longValue drops any fraction, so 2.9 becomes 2.
		if(o instanceof BigDecimal)
			l = new Long(((BigDecimal) o).longValue());
		else if(o instanceof String) {
			// Flag words map to 1 or 0 regardless of case before numeric parsing, e.g. "Yes" gives
			// 1 and "F" gives 0.
			String s = ((String) o).toLowerCase();
			if(s.equals("yes") || s.equals("y") || s.equals("true") || s.equals("t") || s.equals("1"))
				return new Long(1);
			else if(s.equals("no") || s.equals("n") || s.equals("false") || s.equals("f") || s.equals("0"))
				return new Long(0);
			try {
				l= new Long( Long.parseLong((String) o));
			} catch (NullPointerException e) {
				if(nullAllowed)
					return null;
				return new Long(0);
			} catch (NumberFormatException e) {
				if(nullAllowed)
					return null;
				return new Long(0);
		}
		} else if(o instanceof Long)
			l = (Long) o;
		else {
			rap().log("unexpected class: " + o.toString() + " (should be a Long)");
			if(nullAllowed)
				return null;
			return new Long(0);
		}

		return l;
	}


	public String getSQLValueLong(String col, boolean nullAllowed) {
		Long l = getLongOrNull(col, nullAllowed);
		if(l == null)
			return "''";
		return "" + l.longValue();
	}


	public Date getDate(String col) {
		return getDateOrNull(col, true);
	}


	public Date getDateOrNull(String col, boolean nullAllowed) {

		Date d = null;

		Object o = null;
		o = get(col);

		// A missing date gives null when allowed, else the current date from RapDate.dateNow;
		// getDate passes true.
		if(o == null) {
			if(nullAllowed)
				return null;
			return RapDate.dateNow(rap());
		}

		if(o instanceof Date)
			d = (Date) o;
		else {
			rap().log("unexpected class: " + o.toString() + " (should be a Date)");
			if(nullAllowed)
				return null;
			return RapDate.dateNow(rap());
		}

		return d;
	}


	public String getSQLValueDate(String col, boolean nullAllowed)
			throws RapException {
		Date d = getDateOrNull(col, nullAllowed);
		if(d == null)
			return "''";
		return RapDate.dbToDate(rap(), d);
	}


	public static RapSet readOnPK(Rap r, String table,
			long pkVal) throws RapException {
		// Only pk[0], the first column from getPK, is matched.
		String pk[] = r.getPK(table);
		return readOnVal(r, table, pk[0], pkVal);
	}


	public static RapSet readOnPK(Rap r, String table,
			String pkVal) throws RapException {
		String pk[] = r.getPK(table);
		return readOnVal(r, table, pk[0], pkVal);
	}


	public static RapSet readOnVal(Rap r, String table, String col,
			long val) throws RapException {
		RapSet row = null;
		RapResultSet rs = null;
		rs = r.select("select * from " + table + " where " + col + " = " + val);
		// Only the first row is wrapped and later rows are ignored; with no rows the result is
		// null, and the result set is closed even if loading throws.
		try {
			if(rs.next())
				row = new RapSet(r, table, rs);
		} finally {
			rs.close();
		}

		return row;
	}


	public static RapSet readOnVal(Rap r, String table, String col,
			String val) throws RapException {
		RapSet row = null;
		RapResultSet rs = null;
		// Doubling single quotes keeps a value like O'Brien inside one SQL literal.
		String escaped = (val == null) ? val : val.replace("'", "''");
		rs = r.select("select * from " + table + " where " + col + " = '" + escaped
				+ "'");
		try {
			if(rs.next())
				row = new RapSet(r, table, rs);
		} finally {
			rs.close();
		}

		return row;
	}


	public static RapSet readOnWhere(Rap r, String table,
			String where) throws RapException {
		RapSet row = null;
		RapResultSet rs = null;
		rs = r.select("select * from " + table + " where " + where);
		try {
			if(rs.next())
				row = new RapSet(r, table, rs);
		} finally {
			rs.close();
		}

		return row;
	}


	/**
	 * Unlike load alone, this closes the result set even when loading fails.
	 */
	public void loadAndClose(RapResultSet rs) throws RapException {
		try {
			load(rs);
		} finally {
			rs.close();
		}
	}


	public void load(RapResultSet rs) throws RapException {

		int n = rs.getColumnCount();
		// Result-set columns are numbered from 1, hence i + 1.
		for(int i = 0; i < n; i++) {
			String col = rs.getColumnLabel(i + 1);
			Object val = rs.getColumn(i + 1);
			iValues.put(col, val);
		}
		// Snapshotting here means a later update writes only columns changed since this load.
		trackUpdates();
	}


	public void insert() throws RapException {

		ArrayList metaData = rap().getColumns(iEntity);

		// No column list is given, so values are positional in metadata order and every metadata
		// column is emitted, e.g. three columns give insert into T values (a, b, c).
		String sql = "insert into " + iEntity + " values (";
		String col = null;
		String type = null;
		boolean nullAllowed = false;
		int cnt = 0;
		for(Iterator iter = metaData.iterator(); iter.hasNext();) {
			String stuff[] = (String[]) iter.next();
			col = stuff[0];
			type = stuff[1];
			// A third metadata entry of "Y" marks the column nullable.
			nullAllowed = stuff[2].equals("Y");
			cnt++;
			if(cnt > 1)
				sql += ", ";
			sql += getSQLValue(col, type, nullAllowed);
		}
		sql += ")";

		rap().update(sql);
	}


	public void update() throws RapException {

		ArrayList metaData = rap().getColumns(iEntity);

		String sql = "update " + iEntity + " set ";
		String col = null;
		String type = null;
		boolean nullAllowed = false;
		int cnt = 0;
		for(Iterator iter = metaData.iterator(); iter.hasNext();) {
			String stuff[] = (String[]) iter.next();
			col = stuff[0];
			type = stuff[1];
			nullAllowed = stuff[2].equals("Y");
			// Compares string forms, so Long 5 against a loaded BigDecimal 5 both read "5" and are
			// skipped, while Double 5.0 reads "5.0" and counts as changed.
			if(("" + iValues.get(col)).equals("" + iInitValues.get(col)))
				continue;
			cnt++;
			if(cnt > 1)
				sql += ", ";
			sql += col + " = " + getSQLValue(col, type, nullAllowed);
		}

		// With no changed column no statement is run.
		if(cnt == 0)
			return;

		String pk[] = rap().getPK(iEntity);
		// pk[1] serves as the key's type name for formatting, with nulls not allowed.
		sql += " where " + pk[0] + " = " + getSQLValue(pk[0], pk[1], false);

		rap().update(sql);

	}


	private String getSQLValue(String col, String type, boolean nullAllowed)
			throws RapException {
		String sqlVal = null;
		// Type names match regardless of case and Float shares the Double path; any other name
		// leaves null, which string concatenation in insert and update writes as the text null.
		if(type.equalsIgnoreCase("String"))
			sqlVal = getSQLValueString(col, nullAllowed);
		else if(type.equalsIgnoreCase("Double") || type.equalsIgnoreCase("Float"))
			sqlVal = getSQLValueDouble(col, nullAllowed);
		else if(type.equalsIgnoreCase("Long"))
			sqlVal = getSQLValueLong(col, nullAllowed);
		else if(type.equalsIgnoreCase("Date"))
			sqlVal = getSQLValueDate(col, nullAllowed);
		return sqlVal;
	}

}
