package psdi.util;

/** Stand-in for the host platform's exception for a rule that refuses a user's action. */
public class MXApplicationException extends MXException
{
   public MXApplicationException( String group, String key )
   {
      super( group, key, null, null );
   }

   public MXApplicationException( String group, String key, Object[] params )
   {
      super( group, key, params, null );
   }

   public MXApplicationException( String group, String key, Throwable cause )
   {
      super( group, key, null, cause );
   }

   public MXApplicationException( String group, String key, Object[] params, Throwable cause )
   {
      super( group, key, params, cause );
   }
}
