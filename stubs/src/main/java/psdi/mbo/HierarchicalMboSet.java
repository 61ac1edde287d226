package psdi.mbo;

import java.rmi.RemoteException;

/** Stand-in for the host platform's set shown as a tree; the tree work is the add-on's (psdi.plusa.mbo). */
public class HierarchicalMboSet extends MboSet
{
   public HierarchicalMboSet( MboServerInterface ms ) throws RemoteException
   {
      super( ms );
   }
}
