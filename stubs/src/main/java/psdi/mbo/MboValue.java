package psdi.mbo;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import psdi.util.BitFlag;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * Stand-in for the host platform's value of one attribute of a business object, typed from MAXATTRIBUTE.MAXTYPE
 * (text, whole number, decimal, date, yes/no). On first use it creates its field class (MAXATTRIBUTE.CLASSNAME, and
 * the domain of DOMAINID) and runs initValue(). setValue checks access, then runs validate() and action() unless the
 * access modifier says otherwise (MboConstants).
 */
public class MboValue implements MboConstants
{
   private final Mbo mbo;
   private final MboValueInfo info;
   private final BitFlag flags = new BitFlag();
   Object value;
   Object initial;
   private Object previous;
   private MboValueAdapter field;
   private MboValueAdapter domain;
   private boolean ready;

   MboValue( Mbo mbo, MboValueInfo info )
   {
      this.mbo = mbo;
      this.info = info;
      flags.setFlag( REQUIRED, info.required );
   }

   /** Whether the value is persistent or was read or set already (its field class is in use). */
   boolean used() { return ready || info.persistent; }

   /** Creates the field class and domain and runs their initValue(), once. */
   void ready() throws MXException, RemoteException
   {
      if ( ready )
         return;
      ready = true;
      if ( info.className != null )
         field = create( info.className.trim() );
      if ( info.domainId != null && !( field instanceof MAXTableDomain ) )
      {
         List<Object[]> r = MboSetInfo.query( "select DOMAINTYPE from MAXDOMAIN where DOMAINID = ? union all"
               + " select 'SYNONYM' from SYNONYMDOMAIN where DOMAINID = ? union all select 'ALN' from ALNDOMAIN where DOMAINID = ?",
               info.domainId, info.domainId, info.domainId );
         String type = r.isEmpty() ? "" : String.valueOf( r.get( 0 )[0] ).toUpperCase();
         domain = type.equals( "SYNONYM" ) ? new SynonymDomain( this ) : type.equals( "ALN" ) ? new ALNDomain( this )
               : type.equals( "TABLE" ) ? new MAXTableDomain( this ) : null;
      }
      for ( MboValueAdapter a : new MboValueAdapter[] { domain, field } )
         if ( a != null )
         {
            a.init();
            a.initValue();
         }
   }

   private MboValueAdapter create( String className ) throws MXException
   {
      try
      {
         return (MboValueAdapter)Class.forName( className ).getConstructor( MboValue.class ).newInstance( this );
      }
      catch ( java.lang.reflect.InvocationTargetException x )
      {
         if ( x.getCause() instanceof MXException )
            throw (MXException)x.getCause();
         throw new MXSystemException( "system", "fieldclass", new Object[] { className }, x.getCause() );
      }
      catch ( ReflectiveOperationException | ClassCastException x )
      {
         throw new MXSystemException( "system", "fieldclass", new Object[] { className }, x );
      }
   }

   public Mbo getMbo() { return mbo; }

   public String getAttributeName() { return info.attributeName; }

   public String getName() { return info.attributeName; }

   public String getColumnTitle() { return info.title; }

   public MboValueInfo getMboValueInfo() { return info; }

   public void setFlag( long flag, boolean on ) { flags.setFlag( flag, on ); }

   public boolean isFlagSet( long flag ) { return flags.isFlagSet( flag ); }

   public boolean isNull() { return value == null; }

   public boolean isModified() { return !Objects.equals( value, initial ); }

   public String getString() { return text( value ); }

   public long getLong() { return toLong( value ); }

   public int getInt() { return (int)toLong( value ); }

   public double getDouble() { return value instanceof Number ? ( (Number)value ).doubleValue() : toLong( value ); }

   public float getFloat() { return (float)getDouble(); }

   public boolean getBoolean() { return value instanceof Boolean ? (Boolean)value : toLong( value ) != 0; }

   public Date getDate() { return value instanceof Date ? new Date( ( (Date)value ).getTime() ) : null; }

   public MaxType getPreviousValue() { return new MaxType( this, previous ); }

   public MaxType getInitialValue() { return new MaxType( this, initial ); }

   public void setValue( String v, long f ) throws MXException, RemoteException { set( v, f ); }

   public void setValue( long v, long f ) throws MXException, RemoteException { set( v, f ); }

   public void setValue( double v, long f ) throws MXException, RemoteException { set( v, f ); }

   public void setValue( boolean v, long f ) throws MXException, RemoteException { set( v, f ); }

   public void setValue( Date v, long f ) throws MXException, RemoteException { set( v, f ); }

   public void setValue( String v ) throws MXException, RemoteException { set( v, 0L ); }

   public void setValue( long v ) throws MXException, RemoteException { set( v, 0L ); }

   public void setValue( double v ) throws MXException, RemoteException { set( v, 0L ); }

   public void setValue( boolean v ) throws MXException, RemoteException { set( v, 0L ); }

   public void setValue( Date v ) throws MXException, RemoteException { set( v, 0L ); }

   public void setValueNull() throws MXException, RemoteException { set( null, 0L ); }

   public void setValueNull( long f ) throws MXException, RemoteException { set( null, f ); }

   /** Sets the value: unless unchanged, access check, then validate() (the old value comes back on failure) and action(). */
   void set( Object v, long access ) throws MXException, RemoteException
   {
      ready();
      Object next = convert( v );
      if ( Objects.equals( next, value ) ) // an unchanged value is no change, read-only or not (the host's rule is not seen)
         return;
      if ( ( access & NOACCESSCHECK ) == 0 && ( flags.isFlagSet( READONLY ) || mbo.isFlagSet( READONLY )
            || mbo.getThisMboSet().isFlagSet( READONLY ) ) )
         throw new MXAccessException( "system", "readonly", new Object[] { info.title } );
      Object old = value;
      previous = old;
      value = next;
      if ( ( access & NOVALIDATION ) == 0 )
         try
         {
            validate();
         }
         catch ( MXException | RemoteException | RuntimeException x )
         {
            value = old;
            throw x;
         }
      mbo.modified( this );
      if ( ( access & NOACTION ) == 0 )
         for ( MboValueAdapter a : new MboValueAdapter[] { domain, field } )
            if ( a != null )
               a.action();
   }

   /** Runs the domain's and the field class's validate(). */
   public void validate() throws MXException, RemoteException
   {
      ready();
      for ( MboValueAdapter a : new MboValueAdapter[] { domain, field } )
         if ( a != null )
            a.validate();
   }

   /** validate() with an access modifier; the stand-in's checks take none. */
   public void validate( long accessModifier ) throws MXException, RemoteException
   {
      validate();
   }

   public MboSetRemote getList() throws MXException, RemoteException
   {
      ready();
      MboSetRemote list = field == null ? null : field.getList();
      return list == null && domain != null ? domain.getList() : list;
   }

   /** Sets the next value of the attribute's autokey (AutoKey). */
   public void autoKey() throws MXException, RemoteException
   {
      set( new AutoKey( mbo.getMboServer().getDBConnection( mbo.getUserInfo().getConnectionKey() ), info, mbo.getUserInfo(),
            mbo, mbo.getThisMboSet().getMboSetInfo() ).nextValue(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION );
   }

   /** The field class, or the domain where there is none. */
   MboValueAdapter adapter() throws MXException, RemoteException
   {
      ready();
      return field != null ? field : domain;
   }

   // ---- typing

   private char kind()
   {
      switch ( info.maxType )
      {
         case "INTEGER": case "SMALLINT": case "BIGINT": return 'L';
         case "DECIMAL": case "AMOUNT": case "DURATION": case "FLOAT": return 'D';
         case "DATE": case "DATETIME": case "TIME": return 'T';
         case "YORN": return 'B';
         default: return 'S';
      }
   }

   private SimpleDateFormat dateFormat()
   {
      return new SimpleDateFormat( info.maxType.equals( "DATE" ) ? "yyyy-MM-dd" : info.maxType.equals( "TIME" ) ? "HH:mm:ss" : "yyyy-MM-dd HH:mm:ss" );
   }

   /** A value of this attribute's type from a Java value (text is parsed; "" is null). */
   Object convert( Object v ) throws MXException
   {
      if ( v == null || v instanceof String && ( (String)v ).isEmpty() )
         return null;
      try
      {
         switch ( kind() )
         {
            case 'L':
               return v instanceof Boolean ? ( (Boolean)v ? 1L : 0L ) : v instanceof Number ? ( (Number)v ).longValue()
                     : new BigDecimal( v.toString().trim().replace( ",", "" ) ).longValueExact();
            case 'D':
               return v instanceof Number ? ( (Number)v ).doubleValue() : Double.parseDouble( v.toString().trim().replace( ",", "" ) );
            case 'T':
               if ( v instanceof Date && info.maxType.equals( "DATE" ) ) // a DATE holds the day only
                  return psdi.util.MXFormat.getDateOnly( (Date)v );
               if ( v instanceof Date )
                  return new Date( ( (Date)v ).getTime() );
               // Text dates are read only in fixed ISO-style patterns here (falling back to a
               // plain day), not in the user's locale as the platform reads them.
               try { return dateFormat().parse( v.toString() ); }
               catch ( ParseException x ) { return new SimpleDateFormat( "yyyy-MM-dd" ).parse( v.toString() ); }
            case 'B':
               if ( v instanceof Boolean || v instanceof Number )
                  return v instanceof Boolean ? v : ( (Number)v ).longValue() != 0;
               String s = v.toString().trim().toUpperCase();
               if ( s.equals( "Y" ) || s.equals( "1" ) || s.equals( "TRUE" ) || s.equals( "YES" ) )
                  return true;
               if ( s.equals( "N" ) || s.equals( "0" ) || s.equals( "FALSE" ) || s.equals( "NO" ) )
                  return false;
               throw new NumberFormatException( s );
            default:
               String t = v instanceof Boolean ? ( (Boolean)v ? "Y" : "N" ) : v instanceof Date ? dateFormat().format( v )
                     : v instanceof Number ? text( v ) : v.toString();
               return info.maxType.equals( "UPPER" ) ? t.toUpperCase() : info.maxType.equals( "LOWER" ) ? t.toLowerCase() : t;
         }
      }
      catch ( RuntimeException | ParseException x )
      {
         throw new MXApplicationException( "system", "invalidvalue", new Object[] { v, info.title } );
      }
   }

   String text( Object v )
   {
      if ( v == null )
         return "";
      if ( v instanceof Boolean )
         return (Boolean)v ? "Y" : "N";
      if ( v instanceof Date )
         return dateFormat().format( (Date)v );
      if ( v instanceof Double )
      {
         BigDecimal d = BigDecimal.valueOf( (Double)v );
         return ( info.scale > 0 ? d.setScale( info.scale, java.math.RoundingMode.HALF_UP ) : d.stripTrailingZeros() ).toPlainString();
      }
      return v.toString();
   }

   static long toLong( Object v )
   {
      if ( v instanceof Number )
         return ( (Number)v ).longValue();
      if ( v instanceof Boolean )
         return (Boolean)v ? 1 : 0;
      if ( v == null || v instanceof Date )
         return 0;
      try { return new BigDecimal( v.toString().trim() ).longValue(); }
      catch ( NumberFormatException x ) { return 0; }
   }

   /** The value as the database column holds it. */
   Object toColumn()
   {
      return value instanceof Boolean ? ( (Boolean)value ? 1 : 0 ) : value instanceof Date ? new Timestamp( ( (Date)value ).getTime() ) : value;
   }

   /** The value as an SQL literal (SqlFormat). */
   String literal()
   {
      if ( value == null )
         return "null";
      if ( value instanceof Date )
         return "to_timestamp('" + new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" ).format( (Date)value ) + "', 'YYYY-MM-DD HH24:MI:SS.FF3')";
      if ( value instanceof Boolean )
         return (Boolean)value ? "1" : "0";
      if ( value instanceof Number )
         return text( value );
      return "'" + value.toString().replace( "'", "''" ) + "'";
   }

   /** Loads the value of a row (the column of the attribute's name). */
   void load( ResultSet rs ) throws SQLException
   {
      String c = info.attributeName;
      switch ( kind() )
      {
         case 'L': long l = rs.getLong( c ); value = rs.wasNull() ? null : l; break;
         case 'D': double d = rs.getDouble( c ); value = rs.wasNull() ? null : d; break;
         case 'T': Timestamp t = rs.getTimestamp( c ); value = t == null ? null : new Date( t.getTime() ); break;
         case 'B': int b = rs.getInt( c ); value = rs.wasNull() ? null : b != 0; break;
         default: value = rs.getString( c );
      }
      initial = value;
   }
}
