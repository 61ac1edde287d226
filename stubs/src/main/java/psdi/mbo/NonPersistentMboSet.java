package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

/** Stand-in for the host platform's set without table (dialogs): it loads and writes nothing; setup() gives its row. */
public class NonPersistentMboSet extends MboSet implements NonPersistentMboSetRemote
{
   public NonPersistentMboSet( MboServerInterface ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   /** The set's first row, added when there is none. */
   public MboRemote setup() throws MXException, RemoteException
   {
      return isEmpty() ? add() : getMbo( 0 );
   }
}
