package standin;

import java.sql.Connection;

import psdi.server.MXServer;
import standin.db.Setup;
import standin.db.Upgrade;

/** The tests' database: the one of mxe.db.url, in memory (pom.xml), set up and upgraded once per run. */
public final class TestDatabase
{
   private static boolean ready;

   private TestDatabase() { }

   public static synchronized Connection connection() throws Exception
   {
      Connection conn = MXServer.getMXServer().getConnection();
      if ( !ready )
      {
         Setup.setup( conn );
         Upgrade.upgrade( conn, new java.io.PrintStream( java.io.OutputStream.nullOutputStream() ) );
         ready = true;
      }
      return conn;
   }
}
