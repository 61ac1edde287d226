package psdi.app.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/** Stand-in for the host platform's master PM: updating its associated PMs copies its schedule to them. */
public class MasterPM extends Mbo
{
   private static final String[] SCHEDULE = { "frequency", "frequnit", "description", "worktype", "wostatus",
         "leadtime", "alertlead" };

   public MasterPM( MboSet ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   /** Each selected PM of the set takes the master's schedule fields. */
   public void updateAssociatedPMs( MboSetRemote pmset ) throws MXException, RemoteException
   {
      for ( int i = 0; pmset.getMbo( i ) != null; i++ )
      {
         MboRemote pm = pmset.getMbo( i );
         if ( pm.isSelected() )
            for ( String a : SCHEDULE )
               pm.setValue( a, getString( a ), 11L );
      }
   }
}
