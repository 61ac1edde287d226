package psdi.mbo;

import java.rmi.RemoteException;
import java.sql.Connection;

import psdi.security.ConnectionKey;
import psdi.security.UserInfo;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;

/** Stand-in for the host platform's server side of a set: connections, settings, other sets (MXServer, AppService). */
public interface MboServerInterface
{
   Connection getDBConnection( ConnectionKey key ) throws RemoteException;

   void freeDBConnection( ConnectionKey key ) throws RemoteException;

   MaxVarServiceRemote getMaxVar() throws RemoteException;

   MboSetRemote getMboSet( String objectName, UserInfo userInfo ) throws MXException, RemoteException;

   psdi.security.ProfileRemote getProfile( UserInfo userInfo ) throws RemoteException;
}
