package psdi.security;

/** Stand-in for the host platform's key of a user's database connection (psdi.server.DBManager). */
public class ConnectionKey implements java.io.Serializable
{
   private final UserInfo userInfo;

   public ConnectionKey( UserInfo userInfo )
   {
      this.userInfo = userInfo;
   }

   public UserInfo getUserInfo()
   {
      return userInfo;
   }
}
