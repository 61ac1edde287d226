/*
 * Builds the set that holds build items; every row it creates is a PlusACMBuildItem, so that
 * class's add and delete rules apply to each row.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusACMBuildItemSet extends MboSet implements PlusACMBuildItemSetRemote
{
   public PlusACMBuildItemSet(MboServerInterface ms)
      throws RemoteException
   {
      super(ms);
   }
   
   protected Mbo getMboInstance(MboSet ms)
      throws MXException, RemoteException
   {
      return new PlusACMBuildItem(ms);
   }
}
