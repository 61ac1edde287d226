package psdi.server;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.security.ConnectionKey;
import psdi.security.UserInfo;
import psdi.server.event.EventTopicTree;
import psdi.util.MXException;
import psdi.util.MXSystemException;
import standin.oracle.OracleServerDriver;

/**
 * Stand-in for the host platform's server: bound to the database that the settings mxe.db.url, mxe.db.user and
 * mxe.db.password name (file mxe.properties); it creates business-object sets from the dictionary (MAXOBJECT,
 * MAXSERVICE), serves services, settings (MAXVARS), message texts (MAXMESSAGES), warnings and event topics.
 */
public class MXServer implements MboServerInterface
{
   private static MXServer server;

   private static final EventTopicTree topics = new EventTopicTree();

   private Connection connection;

   private final Map<String, Object> services = new HashMap<>();

   private final Map<ConnectionKey, List<MXException>> warnings = new HashMap<>();

   private final DBManager dbManager = new DBManager( this );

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

   /** The server's own connection, opened on first use (no auto-commit: a save commits what it wrote). */
   public synchronized Connection getConnection() throws MXException
   {
      try
      {
         if ( connection == null || connection.isClosed() )
         {
            connection = openConnection();
            connection.setAutoCommit( false );
         }
         return connection;
      }
      catch ( SQLException x )
      {
         throw new MXSystemException( "system", "sql", null, x );
      }
   }

   /** The rows of a query on the server's connection. */
   public List<Object[]> query( String sql, Object... params ) throws MXException
   {
      try ( PreparedStatement s = getConnection().prepareStatement( sql ) )
      {
         for ( int i = 0; i < params.length; i++ )
            s.setObject( i + 1, params[i] );
         List<Object[]> out = new ArrayList<>();
         try ( ResultSet rs = s.executeQuery() )
         {
            int n = rs.getMetaData().getColumnCount();
            while ( rs.next() )
            {
               Object[] row = new Object[n];
               for ( int i = 0; i < n; i++ )
                  row[i] = rs.getObject( i + 1 );
               out.add( row );
            }
         }
         return out;
      }
      catch ( SQLException x )
      {
         throw new MXSystemException( "system", "sql", new Object[] { x.getMessage() }, x );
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
      List<Object[]> r = query( "select VALUE from MAXMESSAGES where MSGGROUP = ? and MSGKEY = ?", group, key );
      return r.isEmpty() ? null : (String)r.get( 0 )[0];
   }

   /** A new set of the object (any case): the class MAXOBJECT names, served by its MAXSERVICE service. */
   public MboSetRemote getMboSet( String objectName, UserInfo userInfo ) throws MXException, RemoteException
   {
      return MboSet.create( objectName, userInfo, null, null, null );
   }

   /** The service of the name (MAXSERVICE.CLASSNAME, one object per name); "MAXVARS" is the settings service. */
   public synchronized Object lookup( String name ) throws MXException, RemoteException
   {
      String key = name.toUpperCase();
      Object service = services.get( key );
      if ( service == null )
      {
         if ( key.equals( "MAXVARS" ) )
            service = new MaxVarService( this );
         else
         {
            List<Object[]> r = query( "select CLASSNAME from MAXSERVICE where SERVICENAME = ?", key );
            if ( r.isEmpty() || r.get( 0 )[0] == null )
               throw new MXSystemException( "system", "noservice", new Object[] { name }, null );
            try
            {
               Class<?> c = Class.forName( ( (String)r.get( 0 )[0] ).trim() );
               try { service = c.getConstructor( MXServer.class ).newInstance( this ); }
               catch ( NoSuchMethodException x ) { service = c.getConstructor().newInstance(); }
            }
            catch ( ReflectiveOperationException x )
            {
               throw new MXSystemException( "system", "noservice", new Object[] { name }, x );
            }
         }
         services.put( key, service );
      }
      return service;
   }

   public MaxVarServiceRemote getMaxVar() throws RemoteException
   {
      try { return (MaxVarServiceRemote)lookup( "MAXVARS" ); }
      catch ( MXException x ) { throw new RemoteException( x.getMessage(), x ); }
   }

   public psdi.security.ProfileRemote getProfile( UserInfo userInfo )
   {
      return new psdi.security.Profile( userInfo );
   }

   public Date getDate()
   {
      return new Date();
   }

   public String getDatabaseProductName() throws MXException
   {
      try { return getConnection().getMetaData().getDatabaseProductName(); }
      catch ( SQLException x ) { throw new MXSystemException( "system", "sql", null, x ); }
   }

   /** The data dictionary (the host's accessor, under a plain name here): domain translator and object descriptions. */
   public DataDictionary getDataDictionary()
   {
      return new DataDictionary();
   }

   public static class DataDictionary
   {
      public psdi.mbo.Translate getTranslator() { return psdi.mbo.Translate.get(); }

      public psdi.mbo.MboSetInfo getMboSetInfo( String objectName ) throws MXException { return psdi.mbo.MboSetInfo.get( objectName ); }
   }

   public DBManager getDBManager()
   {
      return dbManager;
   }

   public Connection getDBConnection( ConnectionKey key ) throws RemoteException
   {
      try { return dbManager.getConnection( key ); }
      catch ( MXException x ) { throw new RemoteException( x.getMessage(), x ); }
   }

   public void freeDBConnection( ConnectionKey key ) throws RemoteException
   {
      dbManager.freeConnection( key );
   }

   public static EventTopicTree getEventTopicTree()
   {
      return topics;
   }

   public synchronized void addWarning( MXException warning, ConnectionKey key )
   {
      warnings.computeIfAbsent( key, k -> new ArrayList<>() ).add( warning );
   }

   public synchronized void clearWarnings( ConnectionKey key )
   {
      warnings.remove( key );
   }
}
