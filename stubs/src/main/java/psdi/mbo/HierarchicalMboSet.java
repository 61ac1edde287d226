package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

/** Stand-in for the host platform's set shown as a tree; the tree work is the add-on's (psdi.plusa.mbo). */
public class HierarchicalMboSet extends MboSet
{
   public HierarchicalMboSet( MboServerInterface ms ) throws RemoteException
   {
      super( ms );
   }

   /** The values of the first page of top nodes. */
   public MboValueData[][] getTop( String[] attributes, int pageSize ) throws MXException, RemoteException
   {
      return getMboValueData( 0, pageSize, attributes );
   }
}
