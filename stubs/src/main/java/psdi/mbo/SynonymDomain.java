package psdi.mbo;

/** Stand-in for the host platform's synonym domain: the value must be a VALUE of the domain in SYNONYMDOMAIN. */
public class SynonymDomain extends MAXTableDomain
{
   public SynonymDomain( MboValue mbv )
   {
      super( mbv );
      setDomainId( mbv.getMboValueInfo().domainId );
   }

   public void setDomainId( String domainId )
   {
      String d = domainId == null ? "null" : "'" + domainId.toUpperCase().replace( "'", "''" ) + "'";
      setRelationship( "SYNONYMDOMAIN", "domainid = " + d + " and value = :" + getMboValue().getAttributeName() );
      setListCriteria( "domainid = " + d );
   }
}
