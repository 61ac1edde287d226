package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

/** Stand-in for the host platform's business object that has no table: it is never loaded nor written. */
public class NonPersistentMbo extends Mbo implements NonPersistentMboRemote
{
   public NonPersistentMbo( MboSet ms ) throws MXException, RemoteException
   {
      super( ms );
   }
}
