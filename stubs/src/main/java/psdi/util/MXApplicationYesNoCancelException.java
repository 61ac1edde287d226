package psdi.util;

import psdi.security.UserInfo;

/**
 * Stand-in for the host platform's prompt: the code throws it to ask the user (identified by a prompt id) and reads
 * the answer with getUserInput on the next run; -1 means no answer yet. An answer is recorded with setUserInput.
 */
public class MXApplicationYesNoCancelException extends MXApplicationException
{
   private final String id;

   public MXApplicationYesNoCancelException( String id, String group, String key )
   {
      this( id, group, key, null );
   }

   public MXApplicationYesNoCancelException( String id, String group, String key, Object[] params )
   {
      super( group, key, params );
      this.id = id;
   }

   public String getId() { return id; }

   public static int getUserInput( String id, psdi.server.MXServer server, UserInfo userInfo )
   {
      Integer reply = userInfo.replies().get( id );
      return reply == null ? -1 : reply;
   }

   public static void setUserInput( String id, UserInfo userInfo, int reply )
   {
      userInfo.replies().put( id, reply );
   }
}
