package standin.oracle;

import java.io.InputStream;
import java.math.BigDecimal;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Oracle database server: a JDBC driver for jdbc:oracle: URLs that hands the work on to H2 in
 * Oracle mode. Host, port and credentials are not used; the last name of the URL (SID or service) names the
 * database, kept as an H2 file under the folder of the setting standin.oracle.dir ("mem" keeps it in memory).
 * It reports the product name "Oracle", provides USER_TABLES and USER_TAB_COLUMNS, and converts date literals
 * under the session's NLS_DATE_FORMAT (default DD-MON-RR, RR years in Oracle's century), which "alter session set
 * nls_date_format" changes. PRIMARY and OFFSET are plain column names, as in Oracle, and getObject answers numbers
 * as BigDecimal, as Oracle's driver does.
 */
public class OracleServerDriver implements Driver
{
   private static final String DEFAULT_DATE_FORMAT = "DD-MON-RR";

   private static final Pattern ALTER_NLS = Pattern.compile(
         "\\s*alter\\s+session\\s+set\\s+nls_date_format\\s*=\\s*'([^']*)'\\s*", Pattern.CASE_INSENSITIVE);

   private static final Pattern LITERAL = Pattern.compile("'((?:[^']|'')*)'");
   private static final Pattern INTERVAL = Pattern.compile( "(?i)\\binterval\\b" );

   private static final Set<String> prepared = new HashSet<>();

   static
   {
      try { DriverManager.registerDriver( new OracleServerDriver() ); }
      catch ( SQLException x ) { throw new ExceptionInInitializerError( x ); }
   }

   /** The value of a stand-in setting: a system property, else the settings file mxe.properties. */
   public static String setting( String name, String defaultValue )
   {
      String value = System.getProperty( name );
      if ( value != null )
         return value;
      Properties props = new Properties();
      String file = System.getProperty( "mxe.properties", "mxe.properties" );
      try ( InputStream in = new java.io.File( file ).exists() ? new java.io.FileInputStream( file )
            : OracleServerDriver.class.getClassLoader().getResourceAsStream( "mxe.properties" ) )
      {
         if ( in != null )
            props.load( in );
      }
      catch ( java.io.IOException x ) { }
      return props.getProperty( name, defaultValue );
   }

   public boolean acceptsURL( String url )
   {
      return url != null && url.startsWith( "jdbc:oracle:" );
   }

   public Connection connect( String url, Properties info ) throws SQLException
   {
      if ( !acceptsURL( url ) )
         return null;
      String name = url.substring( url.lastIndexOf( url.lastIndexOf( '/' ) > url.lastIndexOf( ':' ) ? '/' : ':' ) + 1 );
      String dir = setting( "standin.oracle.dir", "target/db" );
      String h2 = ( "mem".equals( dir ) ? "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1"
            : "jdbc:h2:" + new java.io.File( dir, name ).getAbsolutePath() )
            + ";WRITE_DELAY=0;MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=VALUE,KEY,YEAR,MONTH,DAY,HOUR,MINUTE,SECOND,PRIMARY,OFFSET,INTERVAL";
      Connection conn = new org.h2.Driver().connect( h2, credentials() );
      synchronized ( prepared )
      {
         if ( prepared.add( h2 ) )
            dictionaryViews( conn );
      }
      return wrap( conn );
   }

   private static Properties credentials()
   {
      Properties p = new Properties();
      p.setProperty( "user", "sa" );
      p.setProperty( "password", "" );
      return p;
   }

   /** The dictionary views that the code reads, over H2's information schema. */
   private static void dictionaryViews( Connection conn ) throws SQLException
   {
      try ( Statement s = conn.createStatement() )
      {
         s.execute( "create or replace view USER_TABLES as select TABLE_NAME from INFORMATION_SCHEMA.TABLES"
               + " where TABLE_SCHEMA = CURRENT_SCHEMA and TABLE_TYPE = 'BASE TABLE'" );
         s.execute( "create or replace view USER_VIEWS as select TABLE_NAME VIEW_NAME from INFORMATION_SCHEMA.TABLES"
               + " where TABLE_SCHEMA = CURRENT_SCHEMA and TABLE_TYPE = 'VIEW'" );
         s.execute( "create or replace view USER_SEQUENCES as select SEQUENCE_NAME from INFORMATION_SCHEMA.SEQUENCES"
               + " where SEQUENCE_SCHEMA = CURRENT_SCHEMA" );
         s.execute( "create or replace view USER_TAB_COLUMNS as select TABLE_NAME, COLUMN_NAME,"
               + " case when DATA_TYPE like '%CHAR%' then 'VARCHAR2' when DATA_TYPE like '%LARGE OBJECT' then 'CLOB'"
               + " when DATA_TYPE like 'TIMESTAMP%' or DATA_TYPE = 'DATE' then 'DATE'"
               + " when DATA_TYPE in ('DOUBLE PRECISION', 'REAL') then 'FLOAT' else 'NUMBER' end DATA_TYPE,"
               + " case when DATA_TYPE in ('NUMERIC', 'DECIMAL') then NUMERIC_PRECISION"
               + " when DATA_TYPE in ('DOUBLE PRECISION', 'REAL') then 126 end DATA_PRECISION,"
               + " case when DATA_TYPE in ('NUMERIC', 'DECIMAL') then NUMERIC_SCALE"
               + " when DATA_TYPE in ('INTEGER', 'BIGINT', 'SMALLINT', 'TINYINT') then 0 end DATA_SCALE,"
               + " CHARACTER_MAXIMUM_LENGTH DATA_LENGTH,"
               + " case IS_NULLABLE when 'YES' then 'Y' else 'N' end NULLABLE, COLUMN_DEFAULT DATA_DEFAULT,"
               + " ORDINAL_POSITION COLUMN_ID from INFORMATION_SCHEMA.COLUMNS where TABLE_SCHEMA = CURRENT_SCHEMA" );
      }
   }

   private static Connection wrap( Connection conn )
   {
      String[] dateFormat = { DEFAULT_DATE_FORMAT };
      return (Connection)proxy( Connection.class, conn, ( m, args ) -> {
         if ( m.getName().equals( "getMetaData" ) )
            return proxy( DatabaseMetaData.class, conn.getMetaData(), ( m2, a2 ) ->
                  m2.getName().equals( "getDatabaseProductName" ) ? "Oracle" : NEXT );
         if ( args != null && args.length > 0 && args[0] instanceof String && m.getName().startsWith( "prepare" ) )
            args[0] = toH2( (String)args[0], dateFormat[0] );
         if ( m.getName().equals( "createStatement" ) || m.getName().startsWith( "prepare" ) )
         {
            Statement s = (Statement)m.invoke( conn, args );
            return proxy( m.getReturnType(), s, ( m2, a2 ) -> {
               if ( a2 != null && a2.length > 0 && a2[0] instanceof String )
               {
                  Matcher alter = ALTER_NLS.matcher( (String)a2[0] );
                  if ( alter.matches() )
                  {
                     dateFormat[0] = alter.group( 1 ).toUpperCase();
                     return m2.getReturnType() == boolean.class ? Boolean.FALSE : m2.getReturnType() == int.class ? 0 : NEXT;
                  }
                  a2[0] = toH2( (String)a2[0], dateFormat[0] );
               }
               return m2.getReturnType() == ResultSet.class ? numbers( (ResultSet)m2.invoke( s, a2 ) ) : NEXT;
            } );
         }
         return NEXT;
      } );
   }

   /** Result rows as Oracle's driver gives them: getObject answers every number as a BigDecimal. */
   private static ResultSet numbers( ResultSet rs )
   {
      return rs == null ? null : (ResultSet)proxy( ResultSet.class, rs, ( m, args ) -> {
         if ( !m.getName().equals( "getObject" ) || args.length != 1 )
            return NEXT;
         Object value = m.invoke( rs, args );
         return value instanceof Number && !( value instanceof BigDecimal ) ? new BigDecimal( value.toString() ) : value;
      } );
   }

   /** Turns each string literal that reads as a date in the session's format into to_date(literal, format). */
   static String toH2( String sql, String dateFormat )
   {
      Pattern date = datePattern( dateFormat );
      Matcher m = LITERAL.matcher( sql );
      StringBuilder out = new StringBuilder();
      int last = 0;
      while ( m.find() )
      {
         String replacement = m.group();
         Matcher d = date.matcher( m.group( 1 ) );
         if ( d.matches() && !precededByToDate( sql, m.start() ) )
            replacement = toDate( m.group( 1 ), d, dateFormat.toUpperCase() );
         out.append( names( sql.substring( last, m.start() ), true ) ).append( replacement );
         last = m.end();
      }
      return out.append( names( sql.substring( last ), false ) ).toString();
   }

   /** A column named INTERVAL (a name in Oracle, a literal's start in H2) quoted, but before a literal. */
   private static String names( String text, boolean literalNext )
   {
      Matcher w = INTERVAL.matcher( text );
      StringBuilder out = new StringBuilder();
      while ( w.find() )
         w.appendReplacement( out, literalNext && text.substring( w.end() ).isBlank() ? "$0" : "\"INTERVAL\"" );
      return w.appendTail( out ).toString();
   }

   /** to_date(literal, format); a two-digit RR year takes Oracle's century: the one nearest to this year's. */
   private static String toDate( String literal, Matcher d, String format )
   {
      if ( format.contains( "RR" ) && !format.contains( "RRRR" ) )
      {
         int yy = Integer.parseInt( d.group( "rr" ) ), now = java.time.Year.now().getValue(), cc = now % 100;
         int year = now - cc + yy + ( cc < 50 && yy >= 50 ? -100 : cc >= 50 && yy < 50 ? 100 : 0 );
         literal = literal.substring( 0, d.start( "rr" ) ) + year + literal.substring( d.end( "rr" ) );
         format = format.replace( "RR", "YYYY" );
      }
      return "to_date('" + literal + "', '" + format + "')";
   }

   private static boolean precededByToDate( String sql, int pos )
   {
      String before = sql.substring( 0, pos ).replaceAll( "\\s+", "" ).toLowerCase();
      return before.endsWith( "to_date(" ) || before.endsWith( "to_timestamp(" ) || before.endsWith( "to_char(" );
   }

   /** A pattern of the text that a date format accepts (DD, MM, MON, YYYY, RR, YY, HH, HH24, MI, SS, AM). */
   static Pattern datePattern( String format )
   {
      String p = Pattern.quote( format.toUpperCase() );
      p = p.replace( "YYYY", "\\E\\d{4}\\Q" ).replace( "RRRR", "\\E\\d{4}\\Q" ).replace( "RR", "\\E(?<rr>\\d{2})\\Q" )
            .replace( "YY", "\\E\\d{2}\\Q" ).replace( "MON", "\\E[A-Za-z]{3}\\Q" ).replace( "HH24", "\\E\\d{1,2}\\Q" )
            .replace( "HH12", "\\E\\d{1,2}\\Q" ).replace( "HH", "\\E\\d{1,2}\\Q" ).replace( "MI", "\\E\\d{2}\\Q" )
            .replace( "SS", "\\E\\d{2}\\Q" ).replace( "DD", "\\E\\d{1,2}\\Q" ).replace( "MM", "\\E\\d{1,2}\\Q" )
            .replace( "AM", "\\E(?i:[AP]M)\\Q" ).replace( "PM", "\\E(?i:[AP]M)\\Q" );
      return Pattern.compile( p );
   }

   private static final Object NEXT = new Object();

   private interface Handler
   {
      Object handle( Method m, Object[] args ) throws Throwable;
   }

   /** A proxy that lets the handler answer a call, or hand it on to the target by answering NEXT. */
   private static Object proxy( Class<?> type, Object target, Handler handler )
   {
      InvocationHandler h = ( p, m, args ) -> {
         Object answer;
         try { answer = handler.handle( m, args ); }
         catch ( InvocationTargetException x ) { throw x.getCause(); }
         if ( answer != NEXT )
            return answer;
         try { return m.invoke( target, args ); }
         catch ( InvocationTargetException x ) { throw x.getCause(); }
      };
      return Proxy.newProxyInstance( OracleServerDriver.class.getClassLoader(), new Class<?>[] { type }, h );
   }

   public DriverPropertyInfo[] getPropertyInfo( String url, Properties info ) { return new DriverPropertyInfo[0]; }
   public int getMajorVersion() { return 1; }
   public int getMinorVersion() { return 0; }
   public boolean jdbcCompliant() { return false; }
   public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
