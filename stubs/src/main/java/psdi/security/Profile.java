package psdi.security;

import java.rmi.RemoteException;

import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Stand-in for the host platform's profile of a user. The stand-in has no group membership: an application option
 * is granted when some group has it in APPLICATIONAUTH. Default site and item set are the user's.
 */
public class Profile implements ProfileRemote
{
   private final UserInfo userInfo;

   public Profile( UserInfo userInfo )
   {
      this.userInfo = userInfo;
   }

   public boolean getAppOptionAuth( String app, String optionName, String siteid ) throws MXException, RemoteException
   {
      return !MXServer.getMXServer().query( "select 1 from APPLICATIONAUTH where APP = ? and OPTIONNAME = ?",
            app.toUpperCase(), optionName.toUpperCase() ).isEmpty();
   }

   public String getDefaultSite() throws MXException { return userInfo.getInsertSite(); }

   public String getInsertItemSet() { return userInfo.getInsertItemSet(); }
}
