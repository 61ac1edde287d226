package psdi.app.asset;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** Stand-in for the host platform's asset meter name field: METER lookup. */
public class FldAssetMeterMeterName extends MAXTableDomain
{
   public FldAssetMeterMeterName( MboValue mbv ) throws MXException
   {
      super( mbv );
      setRelationship( "METER", "metername = :metername" );
   }
}
