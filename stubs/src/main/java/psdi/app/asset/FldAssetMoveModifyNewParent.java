package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** Stand-in for the host platform's move/modify new parent field: ASSET lookup. */
public class FldAssetMoveModifyNewParent extends MAXTableDomain
{
   public FldAssetMoveModifyNewParent( MboValue mbv ) throws MXException, RemoteException
   {
      super( mbv );
      setRelationship( "ASSET", "assetnum = :newparent and siteid = :siteid" );
   }
}
