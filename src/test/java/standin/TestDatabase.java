package standin;

import java.sql.Connection;

import psdi.server.MXServer;
import standin.db.Setup;

/** The tests' database: the one of mxe.db.url, in memory (pom.xml), set up once per run. */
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
         ready = true;
      }
      return conn;
   }
}
