package psdi.server;

import java.sql.Connection;

import psdi.security.ConnectionKey;
import psdi.util.MXException;

/**
 * Stand-in for the host platform's connection manager. Every key is served with the server's one connection (so
 * direct SQL sees what a save in progress wrote); it stays open for the server's life, so freeing gives nothing back.
 */
public class DBManager
{
   private final MXServer server;

   DBManager( MXServer server )
   {
      this.server = server;
   }

   public Connection getConnection( ConnectionKey key ) throws MXException
   {
      return server.getConnection();
   }

   public void freeConnection( ConnectionKey key )
   {
   }
}
