/*
 * AutoKey.nextValue picks the AUTOKEY row through its ORDER BY, which puts a row with a matching
 * site ahead of one with a null site, and then a matching organization ahead of a null one; when
 * no row matches, it throws noautokey.
 */
package psdi.mbo;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import psdi.security.UserInfo;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * Stand-in for the host platform's autokeys: the AUTOKEY row of the attribute's autokey name (MAXATTRIBUTE.AUTOKEYNAME,
 * else the attribute name) for the object's site or organization, or with neither, gives PREFIX + SEED and counts
 * SEED up.
 */
public class AutoKey
{
   private final Connection conn;
   private final String name;
   private final String siteid;
   private final String orgid;

   public AutoKey( Connection conn, MboValueInfo info, UserInfo userInfo, MboRemote mbo, MboSetInfo setInfo ) throws MXException, RemoteException
   {
      this.conn = conn;
      name = info.autoKeyName == null ? info.attributeName : info.autoKeyName.toUpperCase();
      Mbo m = (Mbo)mbo;
      siteid = m.values().containsKey( "SITEID" ) ? m.getString( "siteid" ) : userInfo.getInsertSite();
      orgid = m.values().containsKey( "ORGID" ) ? m.getString( "orgid" ) : userInfo.getInsertOrg();
   }

   public String nextValue() throws MXException
   {
      String where = " where AUTOKEYNAME = ? and (SITEID = ? or SITEID is null) and (ORGID = ? or ORGID is null)";
      try ( PreparedStatement s = conn.prepareStatement( "select SEED, PREFIX, AUTOKEYID from AUTOKEY" + where
            + " order by case when SITEID is null then 1 else 0 end, case when ORGID is null then 1 else 0 end" ) )
      {
         s.setString( 1, name );
         s.setString( 2, siteid );
         s.setString( 3, orgid );
         try ( ResultSet rs = s.executeQuery() )
         {
            if ( !rs.next() )
               throw new MXApplicationException( "system", "noautokey", new Object[] { name } );
            long seed = rs.getLong( 1 );
            String prefix = rs.getString( 2 );
            try ( PreparedStatement u = conn.prepareStatement( "update AUTOKEY set SEED = ? where AUTOKEYID = ?" ) )
            {
               u.setLong( 1, seed + 1 );
               u.setLong( 2, rs.getLong( 3 ) );
               u.executeUpdate();
            }
            return ( prefix == null ? "" : prefix ) + seed;
         }
      }
      catch ( SQLException x )
      {
         throw new MXSystemException( "system", "sql", new Object[] { x.getMessage() }, x );
      }
   }
}
