package standin.db;

import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import psdi.script.AutoUpgradeTemplate;
import psdi.server.MXServer;

/**
 * Stand-in for the host platform's upgrade command (main): runs the add-on's steps psdi.aviation.en.V7110_* in
 * numeric order on the database of mxe.db.url, each init() then process(), and commits after each step with the
 * record of how far the database is; a later run runs only the later steps; then configure makes what the dictionary
 * holds beyond the steps' declarations.
 */
public class Upgrade
{
   public static void main( String[] args ) throws Exception
   {
      try ( Connection conn = MXServer.openConnection() )
      {
         upgrade( conn, System.out );
      }
      System.out.println( "Upgrade done." );
   }

   /** How far a database is: a MAXVARS row with the number of the last step committed (the stand-in's choice of record). */
   private static final String LAST_STEP = "UPGRADELASTSTEP";

   public static void upgrade( Connection conn, PrintStream out ) throws Exception
   {
      conn.setAutoCommit( false );
      List<String[]> last = new Configure( conn ).rows( "select VARVALUE from MAXVARS where VARNAME = ?", LAST_STEP );
      int done = last.isEmpty() ? 0 : Integer.parseInt( last.get( 0 )[0] );
      if ( last.isEmpty() )
         record( conn, "insert into MAXVARS (VARVALUE, VARNAME) values (?, ?)", 0 );
      boolean ran = false;
      for ( AutoUpgradeTemplate step : steps( conn ) )
      {
         int number = Integer.parseInt( step.getClass().getSimpleName().substring( 6 ) );
         if ( number <= done )
            continue;
         step.upgrade();
         record( conn, "update MAXVARS set VARVALUE = ? where VARNAME = ?", number );
         conn.commit();
         out.println( step.getClass().getSimpleName() );
         ran = true;
      }
      if ( !ran )
         out.println( "Nothing to upgrade." );
      new Configure( conn ).all( new HashSet<>() );
      conn.commit();
   }

   private static void record( Connection conn, String sql, int step ) throws SQLException
   {
      try ( PreparedStatement s = conn.prepareStatement( sql ) )
      {
         s.setString( 1, String.valueOf( step ) );
         s.setString( 2, LAST_STEP );
         s.executeUpdate();
      }
   }

   /** What the steps declare as new ("TABLE", "TABLE.COLUMN", changed views), read after their init(); what init() writes is undone. */
   public static Set<String> declaredNew( Connection conn ) throws Exception
   {
      Set<String> names = new HashSet<>();
      Savepoint before = conn.setSavepoint();
      for ( AutoUpgradeTemplate step : steps( conn ) )
         step.declarations( names );
      conn.rollback( before );
      return names;
   }

   /** The steps on the connection, in the order of their numbers. */
   static List<AutoUpgradeTemplate> steps( Connection conn ) throws Exception
   {
      String[] files = new File( Upgrade.class.getClassLoader().getResource( "psdi/aviation/en" ).toURI() ).list();
      List<String> names = new ArrayList<>();
      for ( String f : files )
         if ( f.matches( "V7110_\\d+\\.class" ) )
            names.add( f.substring( 0, f.length() - 6 ) );
      names.sort( Comparator.comparingInt( n -> Integer.parseInt( n.substring( 6 ) ) ) );
      List<AutoUpgradeTemplate> steps = new ArrayList<>();
      for ( String n : names )
         steps.add( (AutoUpgradeTemplate)Class.forName( "psdi.aviation.en." + n ).getConstructor( Connection.class ).newInstance( conn ) );
      return steps;
   }
}
