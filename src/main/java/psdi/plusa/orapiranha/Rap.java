/*
 * Shared base for database and string work: it holds a map of named arguments, a map of named
 * connections with one active connection, a column-metadata cache and an echo flag for console
 * logging. Every SQL helper gets a fresh Statement from the active connection, or from the Oracle
 * driver's default connection when none is set. It reads the first column of the first row, closes
 * what it opened and wraps any failure in RapException. The database is identified from the
 * product name in the connection metadata, which picks dialect-specific SQL text. The static
 * string helpers treat null input as an empty string in most cases.
 */
package psdi.plusa.orapiranha;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import oracle.jdbc.driver.OracleDriver;

/**
*  PIRANHA AP BASE CLASS
**/
public class Rap
{
  /**
   * Holds string arguments by key; getMap needs setMaps or setMap to have run first, or it
   * dereferences null.
   */
  private java.util.HashMap iArgMap;
  /**
   * Connections by type name; setActiveConn copies one of them into iConnection.
   */
  private java.util.HashMap iDBConnMap;
  /**
   * Caches getColumns results by upper-cased table name, so each table's dictionary is queried
   * once per Rap.
   */
  private java.util.HashMap iColumnMap;
  /**
   * Active connection; while null, getDBConnection falls back to the Oracle driver's default
   * connection.
   */
  private Connection        iConnection;
  private Connection        iConnMaximo;
  private Connection        iConnSDM;
  private boolean           iEcho = true;

//------------------------------------------------
// Constructors
//------------------------------------------------
  public Rap()
  {
  }

  public Rap(Connection conn)
  {
    iConnection = conn;
  }

//------------------------------------------------
// Maps
//------------------------------------------------
  public void setMaps(java.util.HashMap argMap)
  {
    iArgMap = argMap;
  }

  public void setMap(String key, String value)
  {
    if (iArgMap == null)
      iArgMap = new java.util.HashMap();

    iArgMap.put(key, value);
  }

  public String getMap(String key)
  {
    return (String)iArgMap.get(key);
  }

//------------------------------------------------
// Connections
//------------------------------------------------
  public void setConn(String type, Connection c)
  {
    if (iDBConnMap == null)
      iDBConnMap = new java.util.HashMap();

    iDBConnMap.put(type, c);
  }

  public void setActiveConn(String type)
  {
    // An unknown type sets iConnection to null, which routes later calls to the default
    // connection; this requires setConn to have been called at least once.
    iConnection = (Connection)iDBConnMap.get(type);
  }

//------------------------------------------------
// Database Identification
//------------------------------------------------
  public boolean isDB2()
  {
    // Case-insensitive substring test on the product name; systimestamp, systable and getNextInSeq
    // test DB2 first, then Oracle, then SQL Server.
    return dbProductName().toLowerCase().indexOf("db2") > -1;
  }

  public boolean isOracle()
  {
    return dbProductName().toLowerCase().indexOf("ora") > -1;
  }

  public boolean isSqlServer()
  {
    return dbProductName().toLowerCase().indexOf("sql server") > -1;
  }

  public String dbProductName()
  {
    try {
      return dbConn().getMetaData().getDatabaseProductName();
    }
    catch(Exception e) {
      // Any metadata failure yields "?", which matches none of the isX checks, so the dialect
      // methods then throw the unsupported-database error.
      return "?";
    }
  }

  /**
   * Returns SQL text for the current time, meant to be spliced into statements rather than a
   * value.
   */
  public String systimestamp() throws RapException
  {
    if (isDB2())
    {
      return "current timestamp";
    }
    else if (isOracle())
    {
      return "sysdate";
    }
    else if (isSqlServer())
    {
      return "getdate()";
    }

    throw new RapException(unknowndb());
  }
  
  /**
   * Names the one-row dummy table for select-without-table queries; SQL Server gets an empty
   * string.
   */
  public String systable() throws RapException
  {
    if (isDB2()) // sysibm.sysdummy1
    {
      return "sysibm.sysdummy1";
    }
    else if (isOracle())
    {
      return "dual";
    }
    else if (isSqlServer())
    {
      return "";
    }

    throw new RapException(unknowndb());
  }

  public String unknowndb()
  {
    return "database product + " + dbProductName() + " not supported";
  }

//------------------------------------------------
// Logging
//------------------------------------------------
  public void echoOn()
  {
    iEcho = true;
  }

  public void echoOff()
  {
    iEcho = false;
  }

  public void log(String message)
  {
    // Both log methods print only while echo is on, which is the default; log ends the line and
    // logx does not.
    if (iEcho)
      System.out.println(message);
  }

  public void logx(String message)
  {
    if (iEcho)
      System.out.print(message);
  }

//------------------------------------------------
// Metadata
//------------------------------------------------
  public RapResultSet select(String sql) throws RapException
  {
    Statement stmt = null;
    ResultSet rs = null;

    try
    {
      stmt = dbStatement();
      rs = stmt.executeQuery(sql);
      // The returned RapResultSet carries both the statement and the result set, so the caller
      // must close it; on failure both are closed here before rethrowing.
      return new RapResultSet(stmt, rs);
    }
    catch(Exception e) {
      try { if (rs != null) rs.close(); } catch (Exception ex) {}
      try { if (stmt != null) stmt.close(); } catch (Exception ex) {}
      throw new RapException("Couldn't fetch ResultSet: " + e);
    }
  }

  public java.util.ArrayList getColumns(String tableName) throws RapException
  {
    if (iColumnMap == null)
      iColumnMap = new java.util.HashMap();

    // A cached list is returned as the same object, so changes a caller makes to it persist in the
    // cache.
    java.util.ArrayList columns = (java.util.ArrayList)iColumnMap.get(tableName.toUpperCase());

    if (columns == null)
    {
      columns = new java.util.ArrayList();

      // Reads the current schema's column dictionary in column order, with quotes in the table
      // name doubled for the literal.
      String sql = "select COLUMN_NAME, DATA_TYPE, DATA_PRECISION, DATA_SCALE, NULLABLE " +
                    " from USER_TAB_COLUMNS where TABLE_NAME = " +
                    "'" + tableName.toUpperCase().replace("'", "''") + "'" + " order by COLUMN_ID";

      RapResultSet rs = select(sql);
      while (rs.next())
      {
        String[] colVals = new String[3];

        String dataType = (String)rs.getColumn(2);
        int precision = RapInteger.value(rs.getColumn(3));
        int scale = RapInteger.value(rs.getColumn(4));

        // Any type containing CHAR maps to String. Otherwise a nonzero precision or scale maps to
        // Double, e.g. NUMBER(10,0) has precision 10 and becomes Double. A plain NUMBER maps to
        // Long and DATE maps to Date, and any other type keeps its dictionary name.
        if (dataType.indexOf("CHAR") != -1)
          dataType = "String";
        else
        {
          if (precision > 0 || scale > 0)
            dataType = "Double";
          else
          {
            if (dataType.equals("NUMBER"))
              dataType = "Long";
            else if (dataType.equals("DATE"))
              dataType = "Date";
          }
        }

        // Each entry is {column name, mapped type, NULLABLE flag}.
        colVals[0] = (String)rs.getColumn(1);
        colVals[1] = dataType;
        colVals[2] = (String)rs.getColumn(5);

        columns.add(colVals);
      }
      rs.close();

      // Tables with no columns are cached too, as an empty list.
      iColumnMap.put(tableName.toUpperCase(), columns);
    }

    return columns;
  }

  /**
  *  getPK - return name, type and nullable of the first column (Primary Key)
  **/
  public String[] getPK(String tableName) throws RapException
  {
    java.util.ArrayList columns = getColumns(tableName);
    // Takes the first column by COLUMN_ID as the key; an empty column list throws
    // IndexOutOfBoundsException.
    return (String[])columns.get(0); // usual to have 1 PK
  }

//------------------------------------------------
// Sequencing
//------------------------------------------------
  public long getNextInSeq(String seqName) throws RapException
  {
    if (isDB2())
    {
      // DB2 form is NEXTVAL FOR NAME. The Oracle form appends Seq to the upper-cased name, e.g.
      // order becomes ORDERSeq.NextVal. Any other database throws.
      return queryLong("select NextVal for " + seqName.toUpperCase() + " from " + systable());
    }
    else if (isOracle())
    {
      return queryLong("select " + seqName.toUpperCase() + "Seq.NextVal from " + systable());
    }

    throw new RapException(unknowndb());
  }

//------------------------------------------------
// String Library
//------------------------------------------------
  public static String replace(String original, String str, String repl)
  {
    return replace(original, 0, str, repl, 0);
  }

  /**
   * Starts searching at pos and replaces up to maxReps matches, where 0 means all. pos moves past
   * the inserted text so replacements are not rescanned. Example: replace("aaa",0,"a","b",2) gives
   * "baa" and then "bba", and stops after two.
   */
  public static String replace(String original, int pos, String str, String repl, int maxReps)
  {
    if (original == null) return "";

    if (pos < 0 || pos > original.length()) return original;
    if (str == null) return original;
    if (repl == null) repl = "";
    if (maxReps < 0) return original;

    int totalReps = 0;
    while (true)
    {
      int idx = original.indexOf(str, pos);
      if (idx == -1)
        return original;

      String newStr = original.substring(0, idx);
      pos = idx + repl.length();
      newStr += repl + original.substring(idx + str.length());

      original = newStr;

      if (maxReps != 0) // 0 = replace all
        if (maxReps <= ++totalReps)
          break;
    }

    return original;
  }

  public static int count(String original, String str)
  {
    // Counts non-overlapping matches by cutting the string after each one, so pos stays 0;
    // count("aaaa","aa") is 2.
    int count = 0;

    int pos = 0;
    while (true)
    {
      int idx = original.indexOf(str, pos);
      if (idx == -1)
        return count;

      int next = idx + str.length();
      count++;

      original = original.substring(next);
    }
  }

  public static String[] split(String original, String str)
  {
    // Pieces are matches plus one, so a trailing delimiter gives an empty last piece: "a,b,"
    // splits into "a", "b", "".
    int elems = count(original, str) + 1;

    String[] items = new String[elems];

    for (int i=0; i<elems; i++)
    {
      int idx = original.indexOf(str);
      // No delimiter left means the rest of the string becomes the final piece.
      if (idx == -1)
        idx = original.length();
      items[i] = original.substring(0,idx);

      idx += str.length();
      if (idx <= original.length())
        original = original.substring(idx);
    }

    return items;
  }

  public static String toString(Object obj)
  {
    if (obj == null)
      return "";
    else
      return obj.toString();
  }

  // substring before the first delim, null if delim is absent
  public static String e1(String original, char delim)
  {
    // e1 and e2 split at the first delim only; for "k=v=w" with '=' they give "k" and "v=w".
    return original.indexOf(delim) > -1 ? original.substring(0, original.indexOf(delim)) : null;
  }

  // substring after the first delim, null if delim is absent
  public static String e2(String original, char delim)
  {
    return original.indexOf(delim) > -1 ? original.substring(original.indexOf(delim)+1) : null;
  }

  public static String rPad(String str, int maxlen)
  {
    return rPad(str, ' ', maxlen);
  }

  public static String lPad(String str, int maxlen)
  {
    return lPad(str, ' ', maxlen);
  }

  public static String lZeroPad(int n, int maxLen)
  {
    // Zero-pads to a fixed width, e.g. lZeroPad(42,5) gives "00042"; longer numbers are not cut,
    // and equal-width keys then sort as text in numeric order.
    return lPad(n + "", '0', maxLen);
  }

  public static String lZeroPad(long n, int maxLen)
  {
    return lPad(n + "", '0', maxLen);
  }

  public static String rPad(String str, char p, int maxlen)
  {
    if (str == null)
      str = "";

    // Only pads: when str is already maxlen or longer, padding is zero or negative and str returns
    // unchanged.
    int padding = maxlen - str.length();
    for(int i=0; i<padding; i++)
      str += p;

    return str;
  }

  public static String lPad(String str, char p, int maxlen)
  {
    if (str == null)
      str = "";

    int padding = maxlen - str.length();
    for(int i=0; i<padding; i++)
      str = p + str;

    return str;
  }

  public static String trim(String str)
  {
    if (str == null)
      str = "";

    return str.trim();
  }


  /**
  *  rTrim - trim trailing spaces
  **/
  public static String rTrim(String str)
  {
    if (str == null)
      str = "";

    int len = str.length();
    while(--len >= 0 && Character.isWhitespace(str.charAt(len)));

    return str.substring(0, len+1);
  }


  /**
  *  rTrim - trim right of maxlen
  **/
  public static String rTrim(String str, int maxLength)
  {
    if (str == null)
      str = "";

    // Keeps the first maxLength characters; lTrim below keeps the last ones, e.g.
    // lTrim("abcdef",3) gives "def".
    if (str.length() > maxLength)
      return str.substring(0, maxLength);
    
    return str;
  }


  /**
  *  lTrim - trim left side (take from right side)
  **/
  public static String lTrim(String str, int maxLength)
  {
    if (str == null)
      str = "";

    if (str.length() > maxLength)
      return str.substring(str.length() - maxLength);

    return str;
  }


//------------------------------------------------
// Database Connections
//------------------------------------------------
  public Connection dbConn() throws RapException
  {
    try {
      return getDBConnection();
    }
    catch(Exception e) {
      throw new RapException("Couldn't get database connection: " + e);
    }
  }

  private Connection getDBConnection() throws SQLException
  {
    return iConnection != null ? iConnection : new OracleDriver().defaultConnection();
  }

  public Statement dbStatement() throws RapException
  {
    try {
      // Each call creates a new Statement that the caller owns and must close.
      return getDBConnection().createStatement();
    }
    catch(Exception e) {
      throw new RapException("Couldn't create dbConn statement: " + e);
    }
  }

//------------------------------------------------
// SQL Commands
//------------------------------------------------
  public ResultSet select(Statement stmt, String sql) throws RapException
  {
    try {
      return stmt.executeQuery(sql);
    }
    catch(Exception e) {
      throw new RapException("Couldn't fetch ResultSet: " + e);
    }
  }

  /**
   * Returns the first column of the first row as text, or null when there are no rows.
   */
  public String query(String sql) throws RapException
  {
    Statement stmt = null;
    ResultSet rs = null;

    try
    {
      stmt = dbStatement();
      rs = select(stmt, sql);

      String colVal = null;
      if (rs.next())
        colVal = rs.getString(1);

      rs.close();
      stmt.close();
      return colVal;
    }
    catch(Exception e) {
      try { if (rs != null) rs.close(); } catch (Exception ex) {}
      try { if (stmt != null) stmt.close(); } catch (Exception ex) {}
      throw new RapException("Couldn't execute query: " + e);
    }
  }

  public double queryDouble(String sql) throws RapException
  {
    Statement stmt = null;
    ResultSet rs = null;

    try
    {
      stmt = dbStatement();
      rs = select(stmt, sql);

      // queryDouble, queryInt and queryLong return 0 both when there are no rows and when the
      // value is SQL NULL, so the two cases look the same.
      double colVal = 0.0;
      if (rs.next())
        colVal = rs.getDouble(1);

      rs.close();
      stmt.close();
      return colVal;
    }
    catch(Exception e) {
      try { if (rs != null) rs.close(); } catch (Exception ex) {}
      try { if (stmt != null) stmt.close(); } catch (Exception ex) {}
      throw new RapException("Couldn't execute query: " + e);
    }
  }

  public int queryInt(String sql) throws RapException
  {
    Statement stmt = null;
    ResultSet rs = null;

    try
    {
      stmt = dbStatement();
      rs = select(stmt, sql);

      int colVal = 0;
      if (rs.next())
        colVal = rs.getInt(1);

      rs.close();
      stmt.close();
      return colVal;
    }
    catch(Exception e) {
      try { if (rs != null) rs.close(); } catch (Exception ex) {}
      try { if (stmt != null) stmt.close(); } catch (Exception ex) {}
      throw new RapException("Couldn't execute query: " + e);
    }
  }

  public long queryLong(String sql) throws RapException
  {
    Statement stmt = null;
    ResultSet rs = null;

    try
    {
      stmt = dbStatement();
      rs = select(stmt, sql);

      long colVal = 0;
      if (rs.next())
        colVal = rs.getLong(1);

      rs.close();
      stmt.close();
      return colVal;
    }
    catch(Exception e) {
      try { if (rs != null) rs.close(); } catch (Exception ex) {}
      try { if (stmt != null) stmt.close(); } catch (Exception ex) {}
      throw new RapException("Couldn't execute query: " + e);
    }
  }

  public java.util.Date queryDate(String sql) throws RapException
  {
    Statement stmt = null;
    ResultSet rs = null;

    try
    {
      stmt = dbStatement();
      rs = select(stmt, sql);

      // Null when the query returns no rows.
      Date colVal = null;
      if (rs.next())
        colVal = rs.getDate(1);

      rs.close();
      stmt.close();
      return colVal;
    }
    catch(Exception e) {
      try { if (rs != null) rs.close(); } catch (Exception ex) {}
      try { if (stmt != null) stmt.close(); } catch (Exception ex) {}
      throw new RapException("Couldn't execute query: " + e);
    }
  }

  public void update(Statement stmt, String sql) throws RapException
  {
    try {
      stmt.executeUpdate(sql);
    }
    catch(Exception e) {
      throw new RapException("Couldn't execute update: " + e);
    }
  }

  /**
   * Opens its own statement, runs the update and closes it, but does not commit; commit or
   * rollback is a separate call.
   */
  public void update(String sql) throws RapException
  {
    Statement stmt = null;

    try
    {
      stmt = dbStatement();
      update(stmt, sql);
      stmt.close();
    }
    catch(Exception e) {
      try { if (stmt != null) stmt.close(); } catch (Exception ex) {}
      throw new RapException("Couldn't execute update: " + e);
    }
  }

  public void commit() throws RapException
  {
    try {
      getDBConnection().commit();
    }
    catch(Exception e) {
      throw new RapException("Couldn't commit: " + e);
    }
  }

  /**
   * Commits exactly as commit does; only the failure message differs.
   */
  public void commitAndCloseCursors() throws RapException
  {
    try {
      getDBConnection().commit();
    }
    catch(Exception e) {
      throw new RapException("Couldn't commit & close cursors: " + e);
    }
  }

  public void rollback() throws RapException
  {
    try {
      getDBConnection().rollback();
    }
    catch(Exception e) {
      throw new RapException("Couldn't rollback: " + e);
    }
  }

//------------------------------------------------
// Exception Handling
//------------------------------------------------
  public void handleException(Object obj)
  {
    if (obj == null) return;

    String strExc = obj.toString().trim();
    System.out.println("Error: " + strExc);
    // Rolls back the active connection after printing, and ignores any error from the rollback
    // itself.
    try { rollback(); } catch(Exception e) {}
  }
}
