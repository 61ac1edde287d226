package psdi.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** Stand-in for the host platform's new-parent field of the asset move defaults: ASSET lookup on the same site. */
public class FldAssetMoveDfltNewParent extends MAXTableDomain
{
   public FldAssetMoveDfltNewParent( MboValue mbv ) throws MXException, RemoteException
   {
      super( mbv );
      setRelationship( "ASSET", "assetnum = :newparent and siteid = :siteid" );
   }
}
