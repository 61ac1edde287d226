package psdi.app.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

/** Stand-in for the host platform's master PM meter: a row added under a master PM takes its number. */
public class MasterPMMeter extends Mbo implements MasterPMMeterRemote
{
   public MasterPMMeter( MboSet ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   public void add() throws MXException, RemoteException
   {
      super.add();
      if ( getOwner() != null && getOwner().isBasedOn( "MASTERPM" ) )
         setValue( "masterpmnum", getOwner().getString( "masterpmnum" ), 11L );
   }

   /** Whether the asset has this meter; locations carry no meters here, so a location alone has none. */
   public boolean isMeterAttachedToAssetOrLocation( String assetnum, String location ) throws MXException, RemoteException
   {
      if ( assetnum == null )
         return false;
      SqlFormat sqf = new SqlFormat( this, "assetnum = :1 and metername = :metername" );
      sqf.setObject( 1, "ASSETMETER", "ASSETNUM", assetnum );
      return !getMboSet( "$ATTACHED" + assetnum, "ASSETMETER", sqf.format() ).isEmpty();
   }
}
