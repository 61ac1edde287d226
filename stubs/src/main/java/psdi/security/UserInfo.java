package psdi.security;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import psdi.util.MXException;

/**
 * Stand-in for the host platform's logged-in user: name, person, the site and organization that new records get,
 * language, locale, time zone, whether a person answers prompts, the connection key, and the answers given to
 * yes/no/cancel prompts (MXApplicationYesNoCancelException).
 */
public class UserInfo implements java.io.Serializable
{
   private final String userName;
   private final String personId;
   private final String insertSite;
   private final String insertOrg;
   private String insertItemSet;
   private String langCode = "EN";
   private Locale locale = Locale.getDefault();
   private TimeZone timeZone = TimeZone.getDefault();
   private boolean interactive;
   private final ConnectionKey connectionKey = new ConnectionKey( this );
   private final Map<String, Integer> replies = new HashMap<>();

   public UserInfo( String userName, String personId, String insertSite, String insertOrg )
   {
      this.userName = userName;
      this.personId = personId;
      this.insertSite = insertSite;
      this.insertOrg = insertOrg;
   }

   public String getUserName() { return userName; }

   public String getPersonId() { return personId; }

   public String getInsertSite() throws MXException { return insertSite; }

   public String getInsertOrg() throws MXException { return insertOrg; }

   public String getInsertItemSet() { return insertItemSet; }

   public void setInsertItemSet( String itemSet ) { insertItemSet = itemSet; }

   public String getLangCode() { return langCode; }

   public Locale getLocale() { return locale; }

   public TimeZone getTimeZone() { return timeZone; }

   public boolean isInteractive() { return interactive; }

   public void setInteractive( boolean interactive ) { this.interactive = interactive; }

   public ConnectionKey getConnectionKey() { return connectionKey; }

   /** The answers to prompts by prompt id; see MXApplicationYesNoCancelException. */
   public Map<String, Integer> replies() { return replies; }
}
