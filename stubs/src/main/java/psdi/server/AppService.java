package psdi.server;

import java.rmi.RemoteException;
import java.sql.Connection;

import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.security.ConnectionKey;
import psdi.security.UserInfo;
import psdi.util.MXException;

/** Stand-in for the host platform's application service (MAXSERVICE): it serves its sets through the server. */
public class AppService implements MboServerInterface
{
   private final MXServer server;

   public AppService() throws RemoteException
   {
      this( MXServer.getMXServer() );
   }

   public AppService( MXServer server ) throws RemoteException
   {
      this.server = server;
   }

   public MXServer getMXServer() { return server; }

   public Connection getDBConnection( ConnectionKey key ) throws RemoteException
   {
      return server.getDBConnection( key );
   }

   public void freeDBConnection( ConnectionKey key ) throws RemoteException
   {
      server.freeDBConnection( key );
   }

   public MaxVarServiceRemote getMaxVar() throws RemoteException
   {
      return server.getMaxVar();
   }

   public psdi.security.ProfileRemote getProfile( UserInfo userInfo ) throws RemoteException
   {
      return server.getProfile( userInfo );
   }

   public MboSetRemote getMboSet( String objectName, UserInfo userInfo ) throws MXException, RemoteException
   {
      return server.getMboSet( objectName, userInfo );
   }
}
