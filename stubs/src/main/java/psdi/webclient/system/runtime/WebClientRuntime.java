package psdi.webclient.system.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import psdi.webclient.system.controller.WebClientEvent;

/**
 * Stand-in for the host platform's web-client runtime: its string test, event sending, and the presentation data
 * (which bean, control and dialog serves each application), read from presentation.properties on the class path.
 */
public class WebClientRuntime
{
   private static Properties presentation;

   public static boolean isNull( String s )
   {
      return s == null || s.trim().isEmpty();
   }

   /** Hands the event to its session, which runs it after the current one. */
   public static void sendEvent( WebClientEvent event )
   {
      event.getWebClientSession().queueEvent( event );
   }

   /** The presentation entry of the key, or null. */
   public static synchronized String presentation( String key )
   {
      if ( presentation == null )
      {
         presentation = new Properties();
         try ( InputStream in = WebClientRuntime.class.getResourceAsStream( "/presentation.properties" ) )
         {
            presentation.load( in );
         }
         catch ( IOException | NullPointerException x )
         {
            throw new IllegalStateException( "presentation.properties: " + x );
         }
      }
      return presentation.getProperty( key );
   }
}
