package psdi.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.asset.virtual.AssetMoveDfltSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Stand-in for the host platform's asset set: move defaults and moving assets to a new parent or location. */
public class AssetSet extends MboSet implements AssetSetRemote
{
   public AssetSet( MboServerInterface ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   protected Mbo getMboInstance( MboSet ms ) throws MXException, RemoteException
   {
      return new Asset( ms );
   }

   /** The first defaults row gives each asset its new parent (strategy PARENT) or its new location (any other). */
   public void applyAssetMoveDefaults( AssetMoveDfltSetRemote defaults, String defstrategy ) throws MXException, RemoteException
   {
      MboRemote d = defaults.getMbo( 0 );
      String attr = "PARENT".equalsIgnoreCase( defstrategy ) ? "newparent" : "newlocation";
      for ( int i = 0; d != null && getMbo( i ) != null; i++ )
         getMbo( i ).setValue( attr, d.getString( attr ), NOACCESSCHECK );
   }

   /**
    * Moves each asset whose newparent differs from its parent or whose newlocation was set and differs from its location: an ASSETTRANS
    * row records the move (dated at the asset's as-of date where it has one, else now) and is written at once, then parent and
    * location take the new values (an empty one clears them).
    */
   public void moveAsset() throws MXException, RemoteException
   {
      Date now = MXServer.getMXServer().getDate();
      for ( int i = 0; getMbo( i ) != null; i++ )
      {
         MboRemote a = getMbo( i );
         boolean parent = !a.getString( "newparent" ).equals( a.getString( "parent" ) );
         boolean location = a.isModified( "newlocation" ) && !a.getString( "newlocation" ).equals( a.getString( "location" ) );
         if ( !parent && !location )
            continue;
         MboRemote t = a.getMboSet( "$MOVEASSET_ASSETTRANS", "ASSETTRANS", "1=2" ).add();
         t.setValue( "assetid", a.getLong( "assetid" ), NOACCESSCHECK );
         t.setValue( "assetnum", a.getString( "assetnum" ), NOACCESSCHECK );
         t.setValue( "fromparent", a.getString( "parent" ), NOACCESSCHECK );
         t.setValue( "toparent", parent ? a.getString( "newparent" ) : a.getString( "parent" ), NOACCESSCHECK );
         t.setValue( "fromloc", a.getString( "location" ), NOACCESSCHECK );
         t.setValue( "toloc", location ? a.getString( "newlocation" ) : a.getString( "location" ), NOACCESSCHECK );
         t.setValue( "datemoved", a.isNull( "plusaasofdate" ) ? now : a.getDate( "plusaasofdate" ), NOACCESSCHECK );
         t.setValue( "transdate", now, NOACCESSCHECK );
         t.setValue( "siteid", a.getString( "siteid" ), NOACCESSCHECK );
         t.setValue( "orgid", a.getString( "orgid" ), NOACCESSCHECK );
         ( (MboSet)t.getThisMboSet() ).saveMbos(); // the move's row is in the database at once (not yet committed)
         if ( parent )
            a.setValue( "parent", a.getString( "newparent" ), NOACCESSCHECK | NOVALIDATION_AND_NOACTION );
         if ( location )
            a.setValue( "location", a.getString( "newlocation" ), NOACCESSCHECK | NOVALIDATION_AND_NOACTION );
      }
   }
}
