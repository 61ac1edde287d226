package psdi.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.util.MXException;

/** Stand-in for the host platform's incident: a ticket of class INCIDENT. */
public class Incident extends Ticket
{
   public Incident( MboSet ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   public void add() throws MXException, RemoteException
   {
      super.add();
      setValue( "class", getTranslator().toExternalDefaultValue( "TKCLASS", "INCIDENT", this ), 11L );
   }
}
