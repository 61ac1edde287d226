package psdi.util;

/**
 * Stand-in for the host platform's base exception: an error named by a message group and key, with the
 * parameters that fill the message text.
 */
public class MXException extends Exception
{
   private final String errorGroup;
   private final String errorKey;
   private final Object[] parameters;

   public MXException( String group, String key, Object[] params, Throwable cause )
   {
      super( group + "#" + key, cause );
      errorGroup = group;
      errorKey = key;
      parameters = params == null ? new Object[0] : params;
   }

   public String getErrorGroup() { return errorGroup; }

   public String getErrorKey() { return errorKey; }

   public Object[] getParameters() { return parameters; }
}
