package psdi.app.company;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** Stand-in for the host platform's company field: the company must exist in COMPANIES; its list is COMPANIES. */
public class FldCompanyCompany extends MAXTableDomain
{
   public FldCompanyCompany( MboValue mbv ) throws MXException
   {
      super( mbv );
      setRelationship( "COMPANIES", "company = :company" );
   }
}
