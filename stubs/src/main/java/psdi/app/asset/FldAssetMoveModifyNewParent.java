package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** Stand-in for the host platform's move/modify new parent field: ASSET lookup; it starts as the asset's parent. */
public class FldAssetMoveModifyNewParent extends MAXTableDomain
{
   public FldAssetMoveModifyNewParent( MboValue mbv ) throws MXException, RemoteException
   {
      super( mbv );
      setRelationship( "ASSET", "assetnum = :newparent and siteid = :siteid" );
   }

   public void initValue() throws MXException, RemoteException
   {
      super.initValue();
      getMboValue().setValue( getMboValue().getMbo().getString( "parent" ), NOACCESSCHECK | NOVALIDATION_AND_NOACTION );
   }
}
