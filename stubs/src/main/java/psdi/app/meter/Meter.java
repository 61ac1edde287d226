package psdi.app.meter;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** Stand-in for the host platform's meter definition. */
public class Meter extends Mbo
{
   public Meter( MboSet ms ) throws MXException, RemoteException
   {
      super( ms );
   }
}
