package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** Stand-in for the host platform's meter of an asset. */
public class AssetMeter extends Mbo
{
   public AssetMeter( MboSet ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   /** A new meter takes assetnum, assetid, siteid and orgid from its owning asset. */
   public void add() throws MXException, RemoteException
   {
      super.add();
      MboRemote asset = getOwner();
      if ( asset != null && asset.isBasedOn( "ASSET" ) )
         for ( String a : new String[] { "assetnum", "assetid", "siteid", "orgid" } )
            setValue( a, asset.getString( a ), NOACCESSCHECK | NOVALIDATION_AND_NOACTION );
   }

   /** Where the meter's readings are found: the key attribute, the readings relationship, the readings' key. */
   protected Object[] getDeploymentInfo() throws MXException, RemoteException
   {
      return new Object[] { "assetnum", "meterreading", "assetnum" };
   }
}
