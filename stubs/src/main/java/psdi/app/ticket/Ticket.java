package psdi.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Stand-in for the host platform's ticket: a new one gets its number, status NEW and dates. */
public class Ticket extends StatefulMbo
{
   public Ticket( MboSet ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   public void add() throws MXException, RemoteException
   {
      super.add();
      if ( isNull( "ticketid" ) )
         generateAutoKey();
      setValue( "status", "NEW", 11L );
      setValue( "statusdate", MXServer.getMXServer().getDate(), 11L );
      setValue( "reportdate", MXServer.getMXServer().getDate(), 11L );
   }

   public void generateAutoKey() throws MXException, RemoteException
   {
      getMboValue( "ticketid" ).autoKey();
   }

   protected StatusHandler getStatusHandler()
   {
      return new StatusHandler( this );
   }

   public String getStatusListName()
   {
      return "TKSTATUS";
   }
}
