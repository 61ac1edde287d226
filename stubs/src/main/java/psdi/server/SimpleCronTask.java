package psdi.server;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import psdi.app.system.CrontaskParamInfo;
import psdi.security.UserInfo;
import psdi.util.MXException;

/**
 * Stand-in for the host platform's cron task base: the caller gives the run-as user and parameter values; a parameter
 * the caller leaves out takes the default the task declares in getParameters().
 */
public abstract class SimpleCronTask implements CronTask
{
   private final Map<String, String> params = new HashMap<>();
   private UserInfo runas;

   public void setRunasUserInfo( UserInfo userInfo ) { runas = userInfo; }

   public UserInfo getRunasUserInfo() throws MXException, RemoteException { return runas; }

   public void setParam( String name, String value ) { params.put( name.toUpperCase(), value ); }

   public CrontaskParamInfo[] getParameters() throws MXException, RemoteException { return new CrontaskParamInfo[0]; }

   public String getParamAsString( String name ) throws MXException, RemoteException
   {
      String value = params.get( name.toUpperCase() );
      if ( value != null )
         return value;
      for ( CrontaskParamInfo p : getParameters() )
         if ( p.getName().equalsIgnoreCase( name ) )
            return p.getDefault();
      return null;
   }
}
