package psdi.mbo;

/** Stand-in for the host platform's value list domain: the value must be a VALUE of the domain in ALNDOMAIN. */
public class ALNDomain extends MAXTableDomain
{
   public ALNDomain( MboValue mbv )
   {
      super( mbv );
      String d = mbv.getMboValueInfo().domainId == null ? "null" : "'" + mbv.getMboValueInfo().domainId.toUpperCase().replace( "'", "''" ) + "'";
      setRelationship( "ALNDOMAIN", "domainid = " + d + " and value = :" + mbv.getAttributeName() );
      setListCriteria( "domainid = " + d );
   }
}
