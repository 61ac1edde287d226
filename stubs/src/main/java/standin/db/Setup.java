package standin.db;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import psdi.configure.CommonShell;
import psdi.server.MXServer;
import psdi.upgrade.V600.UpgradeLoadMetaData04DBAVIATION;
import psdi.upgrade.V600.UpgradeLoadMetaData09DBAVIATION;

/**
 * Stand-in for the host platform's setup of an empty database (the database of mxe.db.url): 1. the dictionary
 * tables (standin/bootstrap.sql); 2. the add-on's hook UpgradeLoadMetaData04DBAVIATION, the host's dictionary rows
 * (standin/host/*.sql) and the add-on's (dictionary/*.sql), the hook UpgradeLoadMetaData09DBAVIATION, the
 * defaults of a load (standin/loaded.sql); 3. configure every table and column of the dictionary that no upgrade
 * step declares as new (the upgrade command makes those).
 */
public class Setup
{
   public static void main( String[] args ) throws Exception
   {
      try ( Connection conn = MXServer.openConnection() )
      {
         setup( conn );
      }
      System.out.println( "Setup done." );
   }

   public static void setup( Connection conn ) throws Exception
   {
      conn.setAutoCommit( false );
      runScript( conn, "standin/bootstrap.sql" );
      CommonShell shell = new CommonShell( conn );
      new UpgradeLoadMetaData04DBAVIATION( shell ).process();
      for ( String script : scripts( "standin/host" ) )
         runScript( conn, script );
      for ( String script : scripts( "dictionary" ) )
         runScript( conn, script );
      new UpgradeLoadMetaData09DBAVIATION( shell ).process();
      runScript( conn, "standin/loaded.sql" );
      new Configure( conn ).all( Upgrade.declaredNew( conn ) );
      conn.commit();
   }

   /** The .sql resources of a folder on the class path, in the order of their names. */
   public static List<String> scripts( String folder ) throws IOException, URISyntaxException
   {
      List<String> out = new ArrayList<>();
      Enumeration<URL> dirs = Setup.class.getClassLoader().getResources( folder );
      while ( dirs.hasMoreElements() )
      {
         String[] names = new File( dirs.nextElement().toURI() ).list();
         for ( String name : names == null ? new String[0] : names )
            if ( name.endsWith( ".sql" ) )
               out.add( folder + "/" + name );
      }
      Collections.sort( out );
      return out;
   }

   /** Runs the statements of a script resource: each ends with ";" at the end of a line; "--" lines are comments. */
   public static void runScript( Connection conn, String resource ) throws IOException, SQLException
   {
      String text;
      try ( InputStream in = Setup.class.getClassLoader().getResourceAsStream( resource ) )
      {
         if ( in == null )
            throw new IOException( "No resource " + resource );
         text = new String( in.readAllBytes(), StandardCharsets.UTF_8 );
      }
      StringBuilder sql = new StringBuilder();
      try ( Statement s = conn.createStatement() )
      {
         for ( String line : text.split( "\r?\n" ) )
         {
            if ( line.trim().startsWith( "--" ) )
               continue;
            sql.append( line ).append( '\n' );
            if ( line.trim().endsWith( ";" ) )
            {
               String statement = sql.toString().trim();
               sql.setLength( 0 );
               try { s.execute( statement.substring( 0, statement.length() - 1 ) ); }
               catch ( SQLException x ) { throw new SQLException( resource + ": " + x.getMessage(), x ); }
            }
         }
      }
   }
}
