package psdi.util.logging;

/** Stand-in for the host platform's logger factory. */
public class MXLoggerFactory
{
   public static MXLogger getLogger( String name )
   {
      return new MXLogger( name );
   }
}
