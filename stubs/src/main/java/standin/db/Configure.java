package standin.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the host platform's "configure": makes the database match the data dictionary. A persistent object
 * gets its table (with the <OBJECTNAME>ID unique-id column) and its <OBJECTNAME>SEQ sequence, a persistent
 * attribute its column, a view object its view from MAXVIEW or MAXVIEWCOLUMN.
 */
public class Configure
{
   /** Column names that H2 reads as keywords; they are quoted in the DDL. */
   private static final Set<String> KEYWORDS = new HashSet<>( Arrays.asList( "PRIMARY", "LEFT", "RIGHT", "ROW",
         "ROWS", "GROUP", "ORDER", "USER", "TOP", "LIMIT", "OFFSET", "CHECK", "UNIQUE", "DEFAULT", "TABLE", "END" ) );

   private final Connection conn;

   public Configure( Connection conn )
   {
      this.conn = conn;
   }

   /** Configures every object and attribute of the dictionary but the ones skipped ("OBJECT" or "OBJECT.ATTRIBUTE"). */
   public void all( Set<String> skip ) throws SQLException
   {
      List<String[]> objects = rows( "select OBJECTNAME, ISVIEW, PERSISTENT from MAXOBJECT order by ISVIEW, OBJECTNAME" );
      for ( String[] o : objects )
         if ( !skip.contains( o[0] ) && "1".equals( o[2] ) && !"1".equals( o[1] ) )
            table( o[0], skip );
      for ( String[] o : objects )
         if ( !skip.contains( o[0] ) && "1".equals( o[1] ) )
            view( o[0] );
   }

   /** Creates the object's table and sequence, or adds the columns that it lacks. */
   public void table( String object, Set<String> skip ) throws SQLException
   {
      object = object.toUpperCase();
      String table = tableName( object );
      if ( !exists( "USER_TABLES", "TABLE_NAME", table ) )
         execute( createTableSql( object, skip ) );
      else
      {
         for ( String c : columns( object, skip ) )
            column( object, c );
         if ( !columnExists( table, object + "ID" ) )
            execute( "alter table " + table + " add " + object + "ID bigint" );
      }
      if ( !exists( "USER_SEQUENCES", "SEQUENCE_NAME", object + "SEQ" ) )
         execute( "create sequence " + object + "SEQ" );
   }

   /** The create statement of the object's table: its persistent attributes but the skipped ones, and its id. */
   public String createTableSql( String object, Set<String> skip ) throws SQLException
   {
      object = object.toUpperCase();
      StringBuilder ddl = new StringBuilder( "create table " + tableName( object ) + " (" );
      List<String> columns = columns( object, skip );
      for ( String c : columns )
         ddl.append( quote( c ) ).append( ' ' ).append( type( object, c ) ).append( ", " );
      if ( !columns.contains( object + "ID" ) )
         ddl.append( object ).append( "ID bigint, " );
      return ddl.substring( 0, ddl.length() - 2 ) + ")";
   }

   private List<String> columns( String object, Set<String> skip ) throws SQLException
   {
      List<String> columns = new ArrayList<>();
      for ( String[] a : rows( "select ATTRIBUTENAME from MAXATTRIBUTE where OBJECTNAME = ? and PERSISTENT = 1 order by MAXATTRIBUTEID", object ) )
         if ( !skip.contains( object + "." + a[0] ) )
            columns.add( a[0] );
      return columns;
   }

   /** Adds the attribute's column to the object's table where it is missing. */
   public void column( String object, String attribute ) throws SQLException
   {
      String table = tableName( object.toUpperCase() );
      if ( !columnExists( table, attribute.toUpperCase() ) )
         execute( "alter table " + table + " add " + quote( attribute.toUpperCase() ) + " " + type( object.toUpperCase(), attribute.toUpperCase() ) );
   }

   /** Creates or replaces the view of a view object. */
   public void view( String view ) throws SQLException
   {
      String sql = viewSql( view );
      if ( sql != null )
         execute( sql );
   }

   /**
    * The statement that creates or replaces a view, or null where it has no columns yet. A MAXVIEWCOLUMN column whose
    * table column is not there yet (an upgrade step adds it later) is left out until the view is made again.
    */
   public String viewSql( String view ) throws SQLException
   {
      view = view.toUpperCase();
      List<String[]> def = rows( "select VIEWSELECT, VIEWFROM, VIEWWHERE from MAXVIEW where VIEWNAME = ?", view );
      String select = def.isEmpty() ? null : def.get( 0 )[0];
      String from = def.isEmpty() ? null : def.get( 0 )[1];
      if ( select == null )
      {
         StringBuilder s = new StringBuilder();
         Set<String> tables = new java.util.LinkedHashSet<>();
         for ( String[] c : rows( "select VIEWCOLUMNNAME, TABLENAME, TABLECOLUMNNAME from MAXVIEWCOLUMN where VIEWNAME = ? order by MAXVIEWCOLUMNID", view ) )
            if ( columnExists( c[1], c[2] ) )
            {
               s.append( s.length() == 0 ? "" : ", " ).append( c[1] ).append( '.' ).append( quote( c[2] ) ).append( ' ' ).append( quote( c[0] ) );
               tables.add( c[1] );
            }
         if ( s.length() == 0 )
            return null;
         select = s.toString();
         if ( from == null )
            from = String.join( ", ", tables );
      }
      String where = def.isEmpty() ? null : def.get( 0 )[2];
      return "create or replace view " + view + " as select " + select + " from " + from + ( where == null ? "" : " where " + where );
   }

   /** The table of an object: its ENTITYNAME, or its name. */
   public String tableName( String object ) throws SQLException
   {
      List<String[]> r = rows( "select ENTITYNAME from MAXOBJECT where OBJECTNAME = ?", object );
      return r.isEmpty() || r.get( 0 )[0] == null ? object : r.get( 0 )[0];
   }

   /** The SQL type of an attribute from its dictionary type, length and scale (or those of its same-as attribute). */
   public String type( String object, String attribute ) throws SQLException
   {
      List<String[]> r = rows( "select MAXTYPE, LENGTH, SCALE, SAMEASOBJECT, SAMEASATTRIBUTE from MAXATTRIBUTE"
            + " where OBJECTNAME = ? and ATTRIBUTENAME = ?", object, attribute );
      if ( r.isEmpty() )
         throw new SQLException( "No attribute " + object + "." + attribute + " in the dictionary" );
      String[] a = r.get( 0 );
      if ( a[0] == null && a[3] != null )
         return type( a[3].toUpperCase(), a[4].toUpperCase() );
      int length = a[1] == null ? 0 : Integer.parseInt( a[1] );
      switch ( a[0] == null ? "ALN" : a[0].toUpperCase() )
      {
         case "INTEGER": case "SMALLINT": case "YORN": return "integer";
         case "BIGINT": return "bigint";
         case "DECIMAL": case "AMOUNT": case "DURATION":
            // A decimal row without a scale keeps what it is given (the stand-in's choice)
            return a[2] == null ? "number" : "number(" + Math.max( length, 10 ) + "," + a[2] + ")";
         case "FLOAT": return "double precision";
         case "DATE": case "DATETIME": case "TIME": return "timestamp"; // H2 Oracle mode rounds a date to the second
         case "CLOB": case "LONGALN": return "clob";
         default: return "varchar2(" + Math.max( length, 1 ) + ")";
      }
   }

   public static String quote( String column )
   {
      return KEYWORDS.contains( column ) ? "\"" + column + "\"" : column;
   }

   private boolean columnExists( String table, String column ) throws SQLException
   {
      return !rows( "select 1 from USER_TAB_COLUMNS where TABLE_NAME = ? and COLUMN_NAME = ?", table, column ).isEmpty();
   }

   private boolean exists( String view, String column, String name ) throws SQLException
   {
      return !rows( "select 1 from " + view + " where " + column + " = ?", name ).isEmpty();
   }

   public void execute( String sql ) throws SQLException
   {
      try ( Statement s = conn.createStatement() )
      {
         s.execute( sql );
      }
   }

   /** The rows of a query, each as strings. */
   public List<String[]> rows( String sql, Object... params ) throws SQLException
   {
      try ( PreparedStatement s = conn.prepareStatement( sql ) )
      {
         for ( int i = 0; i < params.length; i++ )
            s.setObject( i + 1, params[i] );
         List<String[]> out = new ArrayList<>();
         try ( ResultSet rs = s.executeQuery() )
         {
            int n = rs.getMetaData().getColumnCount();
            while ( rs.next() )
            {
               String[] row = new String[n];
               for ( int i = 0; i < n; i++ )
                  row[i] = rs.getString( i + 1 );
               out.add( row );
            }
         }
         return out;
      }
   }
}
