package psdi.app.asset;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** Stand-in for the host platform's asset location field: LOCATIONS lookup. */
public class FldAssetLocation extends MAXTableDomain
{
   public FldAssetLocation( MboValue mbv ) throws MXException
   {
      super( mbv );
      setRelationship( "LOCATIONS", "location = :" + mbv.getAttributeName() + " and siteid = :siteid" );
   }
}
