package psdi.server;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

import psdi.util.MXException;
import psdi.util.MXSystemException;
import standin.oracle.OracleServerDriver;

/**
 * Stand-in for the host platform's server: bound to the database that the settings mxe.db.url, mxe.db.user and
 * mxe.db.password name (file mxe.properties); it serves the message texts of MAXMESSAGES.
 */
public class MXServer
{
   private static MXServer server;

   private Connection connection;

   public static synchronized MXServer getMXServer() throws RemoteException
   {
      if ( server == null )
         server = new MXServer();
      return server;
   }

   /** A new connection to the configured database. */
   public static Connection openConnection() throws SQLException
   {
      try { Class.forName( OracleServerDriver.class.getName() ); }
      catch ( ClassNotFoundException x ) { throw new SQLException( x ); }
      return DriverManager.getConnection( OracleServerDriver.setting( "mxe.db.url", null ),
            OracleServerDriver.setting( "mxe.db.user", null ), OracleServerDriver.setting( "mxe.db.password", null ) );
   }

   /** The server's own connection, opened on first use. */
   public synchronized Connection getConnection() throws MXException
   {
      try
      {
         if ( connection == null || connection.isClosed() )
            connection = openConnection();
         return connection;
      }
      catch ( SQLException x )
      {
         throw new MXSystemException( "system", "sql", null, x );
      }
   }

   public String getBaseLang()
   {
      return "EN";
   }

   /** The text of the exception's group and key, filled with its parameters ({0}, {1}, ...). */
   public String getMessage( MXException e, String lang ) throws RemoteException, MXException
   {
      String text = getMessage( e.getErrorGroup(), e.getErrorKey(), lang );
      return text == null ? e.getErrorGroup() + "#" + e.getErrorKey() : MessageFormat.format( text.replace( "'", "''" ), e.getParameters() );
   }

   /** The text of group and key in MAXMESSAGES, or null where there is none. */
   public String getMessage( String group, String key, String lang ) throws RemoteException, MXException
   {
      try ( PreparedStatement s = getConnection().prepareStatement(
            "select VALUE from MAXMESSAGES where MSGGROUP = ? and MSGKEY = ?" ) )
      {
         s.setString( 1, group );
         s.setString( 2, key );
         try ( ResultSet rs = s.executeQuery() )
         {
            return rs.next() ? rs.getString( 1 ) : null;
         }
      }
      catch ( SQLException x )
      {
         throw new MXSystemException( "system", "sql", null, x );
      }
   }
}
