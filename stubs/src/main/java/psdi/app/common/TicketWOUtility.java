package psdi.app.common;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.util.MXException;

/** Stand-in for the host platform's ticket and work-order helpers. */
public final class TicketWOUtility
{
   private TicketWOUtility() { }

   /** The internal value (domain TKCLASS) of a ticket class, or null when the domain has none. */
   public static String getInternalTicketClass( Mbo mbo, String ticketClass ) throws MXException, RemoteException
   {
      return mbo.getTranslator().toInternalString( "TKCLASS", ticketClass, mbo );
   }
}
