package psdi.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Stand-in for the host platform's logger, over java.util.logging. */
public class MXLogger
{
   private final Logger logger;

   MXLogger( String name )
   {
      logger = Logger.getLogger( name );
   }

   public boolean isDebugEnabled() { return logger.isLoggable( Level.FINE ); }

   public boolean isErrorEnabled() { return logger.isLoggable( Level.SEVERE ); }

   public void debug( Object message ) { log( Level.FINE, message ); }

   public void error( Object message ) { log( Level.SEVERE, message ); }

   public void error( Object message, Throwable t ) { logger.log( Level.SEVERE, String.valueOf( message ), t ); }

   private void log( Level level, Object message )
   {
      if ( message instanceof Throwable )
         logger.log( level, ( (Throwable)message ).getMessage(), (Throwable)message );
      else
         logger.log( level, String.valueOf( message ) );
   }
}
