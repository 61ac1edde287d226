package psdi.webclient.beans.asset;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/** Stand-in for the host platform's bean of the move/modify-asset dialog: its set, the assets to move, is taken when it opens. */
public class RefreshAssetTablesBean extends DataBean
{
   protected void initialize() throws MXException, RemoteException
   {
      super.initialize();
      getMboSet();
   }
}
