package psdi.util;

import java.rmi.RemoteException;

import psdi.server.MXServer;

/** Stand-in for the host platform's message resolver: texts of MAXMESSAGES in the base language. */
public class Resolver
{
   private static final Resolver resolver = new Resolver();

   public static Resolver getResolver()
   {
      return resolver;
   }

   public MaxMessage getMessage( String group, String key ) throws MXException, RemoteException
   {
      MXServer server = MXServer.getMXServer();
      return new MaxMessage( server.getMessage( group, key, server.getBaseLang() ) );
   }

   /** One message text. */
   public static class MaxMessage
   {
      private final String text;

      MaxMessage( String text )
      {
         this.text = text;
      }

      public String getMessage()
      {
         return text;
      }
   }
}
