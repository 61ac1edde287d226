package psdi.app.asset;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** Stand-in for the host platform's asset item field: ITEM lookup. */
public class FldAssetItemnum extends MAXTableDomain
{
   public FldAssetItemnum( MboValue mbv ) throws MXException
   {
      super( mbv );
      setRelationship( "ITEM", "itemnum = :itemnum" );
   }
}
