package psdi.webclient.system.controller;

import psdi.webclient.system.session.WebClientSession;

/**
 * Stand-in for the host platform's user-interface event: its type (the name of the method that handles it), the id
 * of the control, component or bean it is for, a value and an alternative value (a row number).
 */
public class WebClientEvent
{
   private final String type;
   private final String targetId;
   private final Object value;
   private final String altValue;
   private final WebClientSession session;

   public WebClientEvent( String type, String targetId, Object value, WebClientSession session )
   {
      this( type, targetId, value, null, session );
   }

   public WebClientEvent( String type, String targetId, Object value, String altValue, WebClientSession session )
   {
      this.type = type;
      this.targetId = targetId;
      this.value = value;
      this.altValue = altValue;
      this.session = session;
   }

   public String getType() { return type; }

   public String getTargetId() { return targetId; }

   public Object getValue() { return value; }

   public String getValueString() { return value == null ? null : value.toString(); }

   public WebClientSession getWebClientSession() { return session; }

   /** The row the event is for: the alternative value, else the value, as a number; -1 when neither is one. */
   public int getRow()
   {
      for ( String s : new String[] { altValue, getValueString() } )
         try { return Integer.parseInt( s.trim() ); }
         catch ( RuntimeException x ) { }
      return -1;
   }
}
