package psdi.script;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import psdi.configure.UpgUtil;
import standin.db.Configure;

/**
 * Stand-in for the host platform's template of an upgrade step. init() declares what the step makes; process()
 * applies the declarations from the data dictionary (standin.db.Configure): type copies of same-as attributes,
 * new tables, new columns, unique indexes and changed views. The helpers do their work on the host's tables.
 */
public class AutoUpgradeTemplate
{
   protected Connection con;

   /** 1 Oracle, 2 SQL Server, 3 DB2: from the connection's product (UpgUtil.dbIn). */
   protected int dbIn;

   protected UpgUtil util;

   protected String scriptFileName;

   protected String[] changeViews;

   protected String[] newPTables;

   protected String[] newNPTables;

   protected String[][] colsNewPTables;

   protected String[][] newPColumns;

   /** Rows {table, column, default} or {table, column, default, same-as table, same-as column}. */
   protected String[][] newPNotNullColumns;

   protected String[][] sameasNPcolumns;

   protected String[][] sameasNPcolsNewNPTables;

   /** Rows {{table}, {index number}, {columns}}. */
   protected String[][][] newUniqueIndexArray;

   protected String[][] newTextSearchIndexArray;

   private final Configure configure;

   public AutoUpgradeTemplate( Connection con ) throws Exception
   {
      this.con = con;
      dbIn = UpgUtil.dbIn( con );
      util = new UpgUtil( con );
      configure = new Configure( con );
   }

   public AutoUpgradeTemplate( Connection con, PrintStream out ) throws Exception
   {
      this( con );
   }

   public AutoUpgradeTemplate( Connection con, HashMap params, PrintStream out ) throws Exception
   {
      this( con );
   }

   /** Runs the step: init(), then process(). */
   public void upgrade() throws Exception
   {
      init();
      process();
   }

   /** Runs init() and adds what the step declares as new to names: tables, "TABLE.COLUMN" and changed views. */
   public void declarations( Set<String> names ) throws Exception
   {
      init();
      for ( String t : list( newPTables ) )
         names.add( t.toUpperCase() );
      for ( String[] c : rows( colsNewPTables ) )
         names.add( c[0].toUpperCase() );
      for ( String[][] rows : Arrays.asList( newPColumns, newPNotNullColumns ) )
         for ( String[] c : rows( rows ) )
            names.add( ( c[0] + "." + c[1] ).toUpperCase() );
      for ( String v : list( changeViews ) )
         names.add( v.toUpperCase() );
   }

   protected void init() throws Exception
   {
   }

   protected void process() throws Exception
   {
      doMasterScript();
      for ( String t : list( newPTables ) )
         configure.table( t, undeclared( t ) );
      nativeCreateOtherTables();
      Set<String> tables = new HashSet<>();
      for ( String[] c : rows( colsNewPTables ) )
         if ( tables.add( c[0].toUpperCase() ) )
            configure.table( c[0], undeclared( c[0] ) );
      nativeAddSameasColumns();
      for ( String[] c : rows( newPColumns ) )
         nativeAddNullableColumnSub( c[0], c[1] );
      for ( String[] c : rows( newPNotNullColumns ) )
         addNotNullColumn( c[0], c[1], c[2] );
      for ( String[][] index : newUniqueIndexArray == null ? new String[0][][] : newUniqueIndexArray )
      {
         List<String> columns = new ArrayList<>();
         for ( String c : index[2] )
            columns.add( Configure.quote( c.toUpperCase() ) );
         // Index n of a table is <TABLE>_NDX<n>: a step that declares it again (V7110_137) replaces it.
         String table = configure.tableName( index[0][0].toUpperCase() ), name = table + "_NDX" + index[1][0];
         executeSql( "drop index if exists " + name );
         executeSql( "create unique index " + name + " on " + table + " (" + String.join( ", ", columns ) + ")" );
      }
      for ( String v : list( changeViews ) )
         configure.view( v );
   }

   /** The dictionary part: each same-as row takes the type of the attribute it names. */
   protected void doMasterScript() throws Exception
   {
      for ( String[][] rows : Arrays.asList( sameasNPcolumns, sameasNPcolsNewNPTables, colsNewPTables, newPColumns ) )
         for ( String[] c : rows( rows ) )
            if ( c.length == 4 )
               sameasUpdateSub( c[0], c[1], c[2], c[3] );
      for ( String[] c : rows( newPNotNullColumns ) )
         if ( c.length == 5 )
            sameasUpdateSub( c[0], c[1], c[3], c[4] );
   }

   /** Tables a step makes by its own code; the base's are those of newPTables and colsNewPTables. */
   protected void nativeCreateOtherTables() throws Exception
   {
   }

   /** Adds the same-as columns (four-name rows of newPColumns) to their tables. */
   protected void nativeAddSameasColumns() throws Exception
   {
      for ( String[] c : rows( newPColumns ) )
         if ( c.length == 4 )
            nativeAddNullableColumnSub( c[0], c[1] );
   }

   protected void nativeAddNullableColumnSub( String table, String column ) throws Exception
   {
      configure.column( table, column );
   }

   /** The column, its rows filled with the default (a literal, or with "DEFAULT" the dictionary's), then not null. */
   private void addNotNullColumn( String table, String column, String value ) throws Exception
   {
      nativeAddNullableColumnSub( table, column );
      String t = configure.tableName( table.toUpperCase() ), c = Configure.quote( column.toUpperCase() );
      if ( !"DEFAULT".equalsIgnoreCase( value ) )
         executeSql( "update " + t + " set " + c + " = " + value + " where " + c + " is null" );
      else
      {
         List<String[]> d = configure.rows( "select DEFAULTVALUE from MAXATTRIBUTE where OBJECTNAME = ? and ATTRIBUTENAME = ?",
               table.toUpperCase(), column.toUpperCase() );
         if ( !d.isEmpty() && d.get( 0 )[0] != null )
            update( "update " + t + " set " + c + " = ? where " + c + " is null", d.get( 0 )[0] );
      }
      executeSql( "alter table " + t + " alter column " + c + " set not null" );
   }

   /** The attribute (in MAXATTRIBUTE and MAXATTRIBUTECFG) takes the type, length and scale of the one it is same as. */
   protected void sameasUpdateSub( String table, String column, String srcTable, String srcColumn ) throws Exception
   {
      String[] src = { srcTable.toUpperCase(), srcColumn.toUpperCase() };
      List<String[]> r;
      while ( !( r = configure.rows( "select MAXTYPE, LENGTH, SCALE, SAMEASOBJECT, SAMEASATTRIBUTE from MAXATTRIBUTE"
            + " where OBJECTNAME = ? and ATTRIBUTENAME = ?", src[0], src[1] ) ).isEmpty() && r.get( 0 )[0] == null && r.get( 0 )[3] != null )
         src = new String[] { r.get( 0 )[3].toUpperCase(), r.get( 0 )[4].toUpperCase() };
      if ( r.isEmpty() )
         throw new Exception( "No attribute " + src[0] + "." + src[1] + " in the dictionary" );
      for ( String dict : new String[] { "MAXATTRIBUTE", "MAXATTRIBUTECFG" } )
         try ( PreparedStatement s = con.prepareStatement( "update " + dict + " set MAXTYPE = ?, LENGTH = ?, SCALE = ?,"
               + " SAMEASOBJECT = ?, SAMEASATTRIBUTE = ? where OBJECTNAME = ? and ATTRIBUTENAME = ?" ) )
         {
            Object[] values = { r.get( 0 )[0], r.get( 0 )[1], r.get( 0 )[2], srcTable.toUpperCase(), srcColumn.toUpperCase(),
                  table.toUpperCase(), column.toUpperCase() };
            for ( int i = 0; i < values.length; i++ )
               s.setObject( i + 1, values[i] );
            if ( s.executeUpdate() == 0 && dict.equals( "MAXATTRIBUTE" ) )
               throw new Exception( "No attribute " + table + "." + column + " in the dictionary" );
         }
   }

   protected void executeSql( ArrayList sqls ) throws Exception
   {
      for ( Object sql : sqls )
         executeSql( (String)sql );
   }

   protected void executeSql( String sql ) throws Exception
   {
      configure.execute( sql );
   }

   /** The default position where no row of the menu holds it, else one above the menu's highest. */
   protected String menuGetNextPosition( String menuType, String moduleApp, String defaultPosition ) throws Exception
   {
      if ( configure.rows( "select 1 from MAXMENU where MENUTYPE = ? and MODULEAPP = ? and POSITION = ?", menuType, moduleApp,
            Integer.valueOf( defaultPosition ) ).isEmpty() )
         return defaultPosition;
      return configure.rows( "select max(POSITION) + 1 from MAXMENU where MENUTYPE = ? and MODULEAPP = ?", menuType, moduleApp ).get( 0 )[0];
   }

   protected void menuAddRow( String menuType, String moduleApp, String elementType, String keyValue, String position,
         String subPosition, String image ) throws Exception
   {
      update( "insert into MAXMENU (MENUTYPE, MODULEAPP, ELEMENTTYPE, KEYVALUE, POSITION, SUBPOSITION, IMAGE) values (?, ?, ?, ?, ?, ?, ?)",
            menuType, moduleApp, elementType, keyValue, Integer.valueOf( position ), Integer.valueOf( subPosition ), image );
   }

   /** A new application with the source's table and options (MAXAPPS, SIGOPTION). */
   protected void addClonedApp( String sourceApp, String newApp, String description ) throws Exception
   {
      if ( update( "insert into MAXAPPS (APP, DESCRIPTION, APPTYPE, MAINTBNAME, ORIGINALAPP) select ?, ?, APPTYPE, MAINTBNAME, APP"
            + " from MAXAPPS where APP = ?", newApp, description, sourceApp ) == 0 )
         throw new Exception( "No application " + sourceApp + " to clone" );
      update( "insert into SIGOPTION (APP, OPTIONNAME, DESCRIPTION) select ?, OPTIONNAME, DESCRIPTION from SIGOPTION where APP = ?",
            newApp, sourceApp );
   }

   /** The host's rule is not seen from the callers: the stand-in brings MAXATTRIBUTECFG's domain links up to MAXATTRIBUTE. */
   protected void updateMaxDomainLink() throws Exception
   {
      executeSql( "update MAXATTRIBUTECFG c set DOMAINID = (select a.DOMAINID from MAXATTRIBUTE a where a.OBJECTNAME = c.OBJECTNAME"
            + " and a.ATTRIBUTENAME = c.ATTRIBUTENAME) where exists (select 1 from MAXATTRIBUTE a where a.OBJECTNAME = c.OBJECTNAME"
            + " and a.ATTRIBUTENAME = c.ATTRIBUTENAME)" );
   }

   // Text-search indexes (newTextSearchIndexArray, enableTableColRichTextSearch) and physical table rebuilds
   // (rebuildTable) have no counterpart in H2: the stand-in skips them.
   protected void rebuildTable( String table ) throws Exception
   {
   }

   protected void enableTableColRichTextSearch( String table, String column, int type ) throws Exception
   {
   }

   private int update( String sql, Object... params ) throws Exception
   {
      try ( PreparedStatement s = con.prepareStatement( sql ) )
      {
         for ( int i = 0; i < params.length; i++ )
            s.setObject( i + 1, params[i] );
         return s.executeUpdate();
      }
   }

   /** The names of the attributes of a table that this step does not declare in colsNewPTables ("TABLE.COLUMN"). */
   private Set<String> undeclared( String table ) throws Exception
   {
      Set<String> out = new HashSet<>();
      for ( String[] a : configure.rows( "select ATTRIBUTENAME from MAXATTRIBUTE where OBJECTNAME = ?", table.toUpperCase() ) )
         out.add( table.toUpperCase() + "." + a[0] );
      for ( String[] c : rows( colsNewPTables ) )
         out.remove( ( c[0] + "." + c[1] ).toUpperCase() );
      return out;
   }

   private static List<String> list( String[] a )
   {
      return a == null ? new ArrayList<>() : Arrays.asList( a );
   }

   private static List<String[]> rows( String[][] a )
   {
      return a == null ? new ArrayList<>() : Arrays.asList( a );
   }
}
