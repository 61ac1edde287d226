package standin.cron;

import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.server.SimpleCronTask;

/**
 * Stand-in for the host platform's cron scheduler: runs one cron task once, on the database of mxe.properties.
 * Arguments: the task's class name, then name=value parameters (e.g. RunMode=C); the run-as user is given by the
 * settings standin.cron.user, standin.cron.site and standin.cron.org (default ADMIN, no site, no organization).
 */
public final class CronRunner
{
   private CronRunner() { }

   public static void main( String[] args ) throws Exception
   {
      SimpleCronTask task = (SimpleCronTask) Class.forName( args[0] ).getDeclaredConstructor().newInstance();
      String user = System.getProperty( "standin.cron.user", "ADMIN" );
      task.setRunasUserInfo( new UserInfo( user, user, System.getProperty( "standin.cron.site" ),
            System.getProperty( "standin.cron.org" ) ) );
      for ( int i = 1; i < args.length; i++ )
      {
         int eq = args[i].indexOf( '=' );
         task.setParam( args[i].substring( 0, eq ), args[i].substring( eq + 1 ) );
      }
      task.cronAction();
      MXServer.getMXServer().getConnection().close(); // the database file keeps what the run wrote
      System.out.println( args[0] + " ran." );
   }
}
