package psdi.util;

/** Stand-in for the host platform's exception for a change the user may not make (read-only field, record, set). */
public class MXAccessException extends MXApplicationException
{
   public MXAccessException( String group, String key )
   {
      super( group, key );
   }

   public MXAccessException( String group, String key, Object[] params )
   {
      super( group, key, params );
   }
}
