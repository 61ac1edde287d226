package psdi.app.asset;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** Stand-in for the host platform's asset number field: ASSET lookup. */
public class FldAssetnum extends MAXTableDomain
{
   public FldAssetnum( MboValue mbv ) throws MXException
   {
      super( mbv );
      setRelationship( "ASSET", "assetnum = :" + mbv.getAttributeName() + " and siteid = :siteid" );
   }
}
