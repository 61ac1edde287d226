package psdi.mbo;

import java.rmi.RemoteException;
import java.util.List;

import psdi.util.MXException;

/**
 * Stand-in for the host platform's translation between a synonym domain's internal values (SYNONYMDOMAIN.MAXVALUE)
 * and the values users see (VALUE), for a site and organization (rows of the site or organization first, then the
 * default ones). An empty value translates to "", an unknown one to null.
 */
public class Translate
{
   private static final Translate translator = new Translate();

   public static Translate get() { return translator; }

   private static String[] siteOrg( MboRemote mbo ) throws MXException, RemoteException
   {
      Mbo m = (Mbo)mbo;
      return new String[] { m != null && m.values().containsKey( "SITEID" ) ? m.getString( "siteid" ) : null,
            m != null && m.values().containsKey( "ORGID" ) ? m.getString( "orgid" ) : null };
   }

   private static String first( String column, String domain, String by, String value, String site, String org ) throws MXException
   {
      if ( value == null || value.isEmpty() )
         return "";
      List<Object[]> r = MboSetInfo.query( "select " + column + " from SYNONYMDOMAIN where DOMAINID = ? and " + by
            + " = ? and (SITEID is null or SITEID = ?) and (ORGID is null or ORGID = ?)"
            + " order by case when SITEID is null then 1 else 0 end, case when ORGID is null then 1 else 0 end, DEFAULTS desc",
            domain.toUpperCase(), value, site, org );
      return r.isEmpty() ? null : (String)r.get( 0 )[0];
   }

   public String toInternalString( String domain, String external ) throws MXException, RemoteException
   {
      return first( "MAXVALUE", domain, "VALUE", external, null, null );
   }

   public String toInternalString( String domain, String external, MboRemote mbo ) throws MXException, RemoteException
   {
      String[] so = siteOrg( mbo );
      return toInternalString( domain, external, so[0], so[1] );
   }

   public String toInternalString( String domain, String external, String siteid, String orgid ) throws MXException, RemoteException
   {
      return first( "MAXVALUE", domain, "VALUE", external, siteid, orgid );
   }

   public String toExternalDefaultValue( String domain, String internal, MboRemote mbo ) throws MXException, RemoteException
   {
      String[] so = siteOrg( mbo );
      return toExternalDefaultValue( domain, internal, so[0], so[1] );
   }

   public String toExternalDefaultValue( String domain, String internal, String siteid, String orgid ) throws MXException, RemoteException
   {
      return first( "VALUE", domain, "MAXVALUE", internal, siteid, orgid );
   }

   /** The values users see for an internal value, as a list of SQL literals ('A','B'). */
   public String toExternalList( String domain, String internal ) throws MXException
   {
      StringBuilder out = new StringBuilder();
      for ( Object[] r : MboSetInfo.query( "select VALUE from SYNONYMDOMAIN where DOMAINID = ? and MAXVALUE = ? order by VALUE",
            domain.toUpperCase(), internal ) )
         out.append( out.length() == 0 ? "" : "," ).append( '\'' ).append( ( (String)r[0] ).replace( "'", "''" ) ).append( '\'' );
      return out.toString();
   }
}
