package psdi.util;

/** Stand-in for the host platform's exception for a failure of the system (database, configuration). */
public class MXSystemException extends MXException
{
   public MXSystemException( String group, String key, Object[] params, Throwable cause )
   {
      super( group, key, params, cause );
   }
}
