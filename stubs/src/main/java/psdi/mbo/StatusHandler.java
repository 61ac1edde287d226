package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Stand-in for the host platform's status rules of a StatefulMbo. Statuses are the values users see; the new one
 * must be a value of the object's status list (SYNONYMDOMAIN).
 */
public class StatusHandler implements MboConstants
{
   protected StatefulMbo parent;

   public StatusHandler( StatefulMbo parent )
   {
      this.parent = parent;
   }

   /** The host checks the user's rights to a status here; the stand-in has no rights to check. */
   public void checkStatusChangeAuthorization( String status ) throws MXException, RemoteException { }

   public void canChangeStatus( String currentStatus, String desiredStatus, long accessModifier ) throws MXException, RemoteException
   {
      if ( parent.getTranslator().toInternalString( parent.getStatusListName(), desiredStatus, parent ) == null )
         throw new MXApplicationException( "system", "invalidstatus", new Object[] { desiredStatus } );
   }

   /** Writes nothing: StatefulMbo writes the status and date after the handler, so that a handler reads the old ones. */
   public void changeStatus( String currentStatus, String desiredStatus, Date date, String memo ) throws MXException, RemoteException
   {
   }
}
