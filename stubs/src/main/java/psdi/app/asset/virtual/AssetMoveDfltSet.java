package psdi.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboServerInterface;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

/** Stand-in for the host platform's set of asset move defaults (object ASSETMOVEDFLT): one row of new parent and location. */
public class AssetMoveDfltSet extends NonPersistentMboSet implements AssetMoveDfltSetRemote
{
   public AssetMoveDfltSet( MboServerInterface ms ) throws MXException, RemoteException
   {
      super( ms );
   }
}
