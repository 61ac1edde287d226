package psdi.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.pm.PM;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXException;

/**
 * Stand-in for the host platform's work order status rules: the change writes status and date, and is made on the
 * children that follow their parent's status (PARENTCHGSSTATUS); completion stamps the actual finish and lets the
 * work order's PM update itself.
 */
public class WOStatusHandler extends StatusHandler
{
   private final StatefulMbo wo;

   public WOStatusHandler( StatefulMbo wo )
   {
      super( wo );
      this.wo = wo;
   }

   public void changeStatus( String currentStatus, String newStatus, Date date, String memo ) throws MXException, RemoteException
   {
      super.changeStatus( currentStatus, newStatus, date, memo );
      MboSetRemote children = wo.getMboSet( "$PARENTCHGSSTATUS", "WORKORDER", "parent = :wonum and siteid = :siteid and parentchgsstatus = :yes" );
      for ( MboRemote c = children.moveFirst(); c != null; c = children.moveNext() )
         ( (StatefulMbo)c ).changeStatus( newStatus, date, memo, 0L );
      String internal = wo.getTranslator().toInternalString( "WOSTATUS", newStatus, wo );
      if ( !internal.equals( "COMP" ) && !internal.equals( "CLOSE" ) )
         return;
      if ( wo.isNull( "actfinish" ) )
         wo.setValue( "actfinish", date, 11L );
      MboRemote pm = wo.isNull( "pmnum" ) ? null
            : wo.getMboSet( "$PM", "PM", "pmnum = :pmnum and siteid = :siteid" ).getMbo( 0 );
      if ( internal.equals( "COMP" ) && pm instanceof PM )
         ( (PM)pm ).updateUponCompletion( wo );
   }
}
