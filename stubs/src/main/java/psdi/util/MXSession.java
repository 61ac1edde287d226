package psdi.util;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.security.ProfileRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;

/** Stand-in for the host platform's user session on the server: the user's profile and new sets for the user. */
public class MXSession
{
   private final UserInfo userInfo;

   public MXSession( UserInfo userInfo )
   {
      this.userInfo = userInfo;
   }

   public UserInfo getUserInfo() { return userInfo; }

   public ProfileRemote getProfile() throws RemoteException
   {
      return MXServer.getMXServer().getProfile( userInfo );
   }

   public MboSetRemote getMboSet( String objectName ) throws MXException, RemoteException
   {
      return MXServer.getMXServer().getMboSet( objectName, userInfo );
   }
}
