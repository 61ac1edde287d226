package psdi.app.meter;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** Stand-in for the host platform's set of meter definitions. */
public class MeterSet extends MboSet
{
   public MeterSet( MboServerInterface ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   protected Mbo getMboInstance( MboSet ms ) throws MXException, RemoteException
   {
      return new Meter( ms );
   }
}
