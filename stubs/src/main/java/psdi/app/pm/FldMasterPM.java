package psdi.app.pm;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** Stand-in for the host platform's PM master PM field: the master PM must exist. */
public class FldMasterPM extends MAXTableDomain
{
   public FldMasterPM( MboValue mbv ) throws MXException
   {
      super( mbv );
      setRelationship( "MASTERPM", "masterpmnum = :masterpm" );
   }
}
