package psdi.server;

import java.util.List;

import psdi.util.MXException;

/**
 * Stand-in for the host platform's settings service: the value of a MAXVARS row, the one of the given organization
 * or site first, else the one with neither; a missing value reads as null, 0 and false.
 */
public class MaxVarService implements MaxVarServiceRemote
{
   private final MXServer server;

   public MaxVarService( MXServer server )
   {
      this.server = server;
   }

   public String getString( String varName, String orgOrSite ) throws MXException
   {
      List<Object[]> r = server.query( "select VARVALUE from MAXVARS where VARNAME = ? and (ORGID = ? or SITEID = ?"
            + " or ORGID is null and SITEID is null) order by case when ORGID is null and SITEID is null then 1 else 0 end",
            varName.toUpperCase(), orgOrSite, orgOrSite );
      return r.isEmpty() ? null : (String)r.get( 0 )[0];
   }

   public int getInt( String varName, String orgOrSite ) throws MXException
   {
      String v = getString( varName, orgOrSite );
      return v == null || v.trim().isEmpty() ? 0 : Integer.parseInt( v.trim() );
   }

   public boolean getBoolean( String varName, String orgOrSite ) throws MXException
   {
      String v = getString( varName, orgOrSite );
      return v != null && ( v.equals( "1" ) || v.equalsIgnoreCase( "Y" ) || v.equalsIgnoreCase( "true" ) );
   }
}
