package psdi.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Stand-in for the host platform's ticket: a new one gets status NEW and its dates (the number is an autokey). */
public class Ticket extends StatefulMbo
{
   public Ticket( MboSet ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   public void add() throws MXException, RemoteException
   {
      super.add();
      setValue( "status", "NEW", 11L );
      setValue( "statusdate", MXServer.getMXServer().getDate(), 11L );
      setValue( "reportdate", MXServer.getMXServer().getDate(), 11L );
   }

   protected StatusHandler getStatusHandler()
   {
      return new StatusHandler( this );
   }

   /** The stand-in keeps no status history of this object. */
   protected MboSetRemote getStatusHistory()
   {
      return null;
   }

   public String getStatusListName()
   {
      return "TKSTATUS";
   }
}
