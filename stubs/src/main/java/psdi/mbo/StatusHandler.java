package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Stand-in for the host platform's status rules of a StatefulMbo. Statuses are the values users see; the new one
 * must be a value of the object's status list (SYNONYMDOMAIN); the change sets STATUS and, where the object has it,
 * STATUSDATE.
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

   public void changeStatus( String currentStatus, String desiredStatus, Date date, String memo ) throws MXException, RemoteException
   {
      parent.setValue( "status", desiredStatus, NOACCESSCHECK | NOVALIDATION_AND_NOACTION );
      if ( parent.values().containsKey( "STATUSDATE" ) )
         parent.setValue( "statusdate", date, NOACCESSCHECK | NOVALIDATION_AND_NOACTION );
   }
}
