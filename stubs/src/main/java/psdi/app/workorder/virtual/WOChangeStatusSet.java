package psdi.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

/** Stand-in for the host platform's work order change-status dialog set: its row shows the work order's number. */
public class WOChangeStatusSet extends NonPersistentMboSet
{
   public WOChangeStatusSet( MboServerInterface ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   public MboRemote setup() throws MXException, RemoteException
   {
      boolean fresh = isEmpty();
      MboRemote row = super.setup();
      if ( fresh && getOwner() != null && getOwner().isBasedOn( "WORKORDER" ) )
         row.setValue( "wonum", getOwner().getString( "wonum" ), 11L );
      return row;
   }
}
