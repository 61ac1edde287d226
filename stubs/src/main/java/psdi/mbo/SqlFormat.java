package psdi.mbo;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import psdi.security.UserInfo;
import psdi.util.MXException;

/**
 * Stand-in for the host platform's where-clause binder. format() replaces, outside quoted literals, ":1", ":2", ...
 * by the literals given with the setters, ":yes"/":no" by 1/0, and ":attribute" by the SQL literal of the bound
 * business object's value; other binds stay as they are.
 */
public class SqlFormat
{
   private final Mbo mbo;
   private final String sql;
   private final Map<Integer, String> params = new HashMap<>();

   public SqlFormat( String sql )
   {
      this( (MboRemote)null, sql );
   }

   public SqlFormat( UserInfo userInfo, String sql )
   {
      // The userInfo argument is ignored here, so user binds such as :&USERNAME& stay in the text
      // as written, unlike the platform's SqlFormat, which fills them in from that user.
      this( (MboRemote)null, sql );
   }

   public SqlFormat( MboRemote mbo, String sql )
   {
      this.mbo = (Mbo)mbo;
      this.sql = sql;
   }

   private static String quote( String s )
   {
      return s == null ? "null" : "'" + s.replace( "'", "''" ) + "'";
   }

   public void setObject( int i, String objectName, String attribute, String value ) throws MXException, RemoteException
   {
      MboValueInfo vi = MboSetInfo.get( objectName ).getMboValueInfo( attribute );
      String t = vi == null ? "ALN" : vi.maxType;
      if ( value == null || !"INTEGER SMALLINT BIGINT DECIMAL AMOUNT DURATION FLOAT YORN DATE DATETIME TIME".contains( t ) )
         params.put( i, quote( value ) );
      else
      {
         MboValue v = new MboValue( null, vi );
         v.value = v.convert( value );
         params.put( i, v.literal() );
      }
   }

   public void setLong( int i, long value ) { params.put( i, Long.toString( value ) ); }

   public void setInt( int i, int value ) { params.put( i, Integer.toString( value ) ); }

   public void setBoolean( int i, boolean value ) { params.put( i, value ? "1" : "0" ); }

   public void setTimestamp( int i, Date value )
   {
      params.put( i, value == null ? "null"
            : "to_timestamp('" + new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" ).format( value ) + "', 'YYYY-MM-DD HH24:MI:SS.FF3')" );
   }

   public String format()
   {
      StringBuilder out = new StringBuilder();
      int n = sql.length();
      for ( int i = 0; i < n; )
      {
         char c = sql.charAt( i );
         if ( c == '\'' )
         {
            int end = i + 1;
            while ( end < n && ( sql.charAt( end ) != '\'' || end + 1 < n && sql.charAt( end + 1 ) == '\'' ) )
               end += sql.charAt( end ) == '\'' ? 2 : 1;
            out.append( sql, i, Math.min( end + 1, n ) );
            i = end + 1;
            continue;
         }
         int end = i + 1;
         while ( c == ':' && end < n && ( Character.isLetterOrDigit( sql.charAt( end ) ) || sql.charAt( end ) == '_'
               || sql.charAt( end ) == '.' && end + 1 < n && Character.isLetter( sql.charAt( end + 1 ) ) ) ) // :REL.ATTR
            end++;
         if ( c != ':' || end == i + 1 )
         {
            out.append( c );
            i++;
            continue;
         }
         out.append( bind( sql.substring( i + 1, end ), sql.substring( i, end ) ) );
         i = end;
      }
      return out.toString();
   }

   private String bind( String name, String as )
   {
      if ( Character.isDigit( name.charAt( 0 ) ) )
         return params.getOrDefault( Integer.parseInt( name ), as );
      if ( name.equalsIgnoreCase( "yes" ) || name.equalsIgnoreCase( "no" ) )
         return name.equalsIgnoreCase( "yes" ) ? "1" : "0";
      if ( mbo == null )
         return as;
      try
      {
         return mbo.path( name ).literal();
      }
      catch ( MXException | RemoteException x )
      {
         throw new IllegalArgumentException( "Cannot bind " + as + " from " + mbo.getName() + ": " + x.getMessage(), x );
      }
   }
}
