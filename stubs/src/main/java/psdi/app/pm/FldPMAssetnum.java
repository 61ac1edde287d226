package psdi.app.pm;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** Stand-in for the host platform's PM asset field: the asset must exist in the PM's site. */
public class FldPMAssetnum extends MAXTableDomain
{
   public FldPMAssetnum( MboValue mbv ) throws MXException
   {
      super( mbv );
      setRelationship( "ASSET", "assetnum = :assetnum and siteid = :siteid" );
   }
}
