package psdi.configure;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import standin.db.Configure;

/**
 * Stand-in for the host platform's upgrade utility (the steps' `util`, the hooks' getUtil()): questions to the
 * database and the DDL of objects built from the data dictionary (standin.db.Configure).
 */
public class UpgUtil
{
   private final Connection con;

   private final Configure configure;

   public UpgUtil( Connection con )
   {
      this.con = con;
      configure = new Configure( con );
   }

   /** The database type from the connection's product: 1 Oracle, 2 SQL Server, 3 DB2, else 0. */
   public static int dbIn( Connection con ) throws SQLException
   {
      String product = con.getMetaData().getDatabaseProductName().toLowerCase();
      return product.contains( "oracle" ) ? 1 : product.contains( "sql server" ) ? 2 : product.contains( "db2" ) ? 3 : 0;
   }

   public boolean nativeTableExists( String table ) throws SQLException
   {
      return !configure.rows( "select 1 from USER_TABLES where TABLE_NAME = ?", table.toUpperCase() ).isEmpty();
   }

   public boolean nativeViewExists( String view ) throws SQLException
   {
      return !configure.rows( "select 1 from USER_VIEWS where VIEW_NAME = ?", view.toUpperCase() ).isEmpty();
   }

   /** H2 has no tablespaces: the schema stands for the storage partition. */
   public String getDefaultStoragePartition( boolean forTables ) throws SQLException
   {
      return con.getSchema();
   }

   /** The index space of a table: the partition it is stored in. */
   public String getUniqueIndexSpace( String table, String storagePartition )
   {
      return storagePartition;
   }

   /** The first column of the first row of a query, or null. */
   public String selectString( String sql ) throws SQLException
   {
      List<String[]> r = configure.rows( sql );
      return r.isEmpty() ? null : r.get( 0 )[0];
   }

   /** The MAXOBJECT row of an object (column name -> value), keyed by the object's name; empty when there is none. */
   public HashMap<String, HashMap<String, String>> getObjectMeta( String object, boolean... parts ) throws SQLException
   {
      HashMap<String, HashMap<String, String>> out = new HashMap<>();
      List<String[]> r = configure.rows( "select OBJECTNAME, ENTITYNAME, ISVIEW, PERSISTENT from MAXOBJECT where OBJECTNAME = ?", object.toUpperCase() );
      for ( String[] o : r )
      {
         HashMap<String, String> meta = new HashMap<>();
         String[] names = { "OBJECTNAME", "ENTITYNAME", "ISVIEW", "PERSISTENT" };
         for ( int i = 0; i < names.length; i++ )
            meta.put( names[i], o[i] );
         out.put( object, meta );
      }
      return out;
   }

   /** The create statement of the object's table with all of its persistent attributes. */
   public String buildCreateTableStatement( HashMap meta, boolean a, boolean b, String storagePartition, boolean c ) throws SQLException
   {
      return configure.createTableSql( (String)meta.get( "OBJECTNAME" ), new HashSet<>() );
   }

   public String buildCreateViewStatement( HashMap meta, boolean a, boolean b ) throws SQLException
   {
      return configure.viewSql( (String)meta.get( "OBJECTNAME" ) );
   }

   /** H2 runs no SQL triggers: the ROWSTAMP column takes the next value of ROWSTAMPSEQ on every insert and update. */
   public String getRowstampTriggerSql( String table, boolean create )
   {
      return "alter table " + table + " add ROWSTAMP bigint default next value for ROWSTAMPSEQ on update next value for ROWSTAMPSEQ";
   }
}
