package psdi.app.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** Stand-in for the host platform's master PM meter set. */
public class MasterPMMeterSet extends MboSet
{
   public MasterPMMeterSet( MboServerInterface ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   protected Mbo getMboInstance( MboSet ms ) throws MXException, RemoteException
   {
      return new MasterPMMeter( ms );
   }
}
