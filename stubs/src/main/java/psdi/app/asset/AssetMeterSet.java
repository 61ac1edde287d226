/*
 * Builds AssetMeter rows, and canAdd refuses an add when an owner exists but is not based on
 * ASSET.
 */
package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/** Stand-in for the host platform's set of asset meters. */
public class AssetMeterSet extends MboSet
{
   public AssetMeterSet( MboServerInterface ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   protected Mbo getMboInstance( MboSet ms ) throws MXException, RemoteException
   {
      return new AssetMeter( ms );
   }

   /** Meters are added under an asset only (asset/assetMeterNoAdd otherwise). */
   public void canAdd() throws MXException
   {
      super.canAdd();
      try
      {
         MboRemote owner = getOwner();
         if ( owner != null && !owner.isBasedOn( "ASSET" ) )
            throw new MXApplicationException( "asset", "assetMeterNoAdd" );
      }
      catch ( RemoteException e )
      {
         throw new MXApplicationException( "system", "remoteexception" );
      }
   }
}
