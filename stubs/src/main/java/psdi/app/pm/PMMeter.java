package psdi.app.pm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** Stand-in for the host platform's PM meter: a row added under a PM takes its number and site. */
public class PMMeter extends Mbo
{
   public PMMeter( MboSet ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   public void add() throws MXException, RemoteException
   {
      super.add();
      MboRemote pm = getOwner();
      if ( pm != null && pm.isBasedOn( "PM" ) )
         for ( String a : new String[] { "pmnum", "siteid", "orgid" } )
            setValue( a, pm.getString( a ), 11L );
   }
}
