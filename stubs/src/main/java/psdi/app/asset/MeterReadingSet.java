package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** Stand-in for the host platform's set of meter readings. */
public class MeterReadingSet extends MboSet
{
   public MeterReadingSet( MboServerInterface ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   protected Mbo getMboInstance( MboSet ms ) throws MXException, RemoteException
   {
      return new MeterReading( ms );
   }
}
