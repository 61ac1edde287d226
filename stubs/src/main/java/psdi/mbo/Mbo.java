package psdi.mbo;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.txn.MXTransaction;
import psdi.util.BitFlag;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

/**
 * Stand-in for the host platform's business object: one row of its set's object, with one MboValue per attribute,
 * its related sets (MAXRELATIONSHIP, or defined on the fly; one set per name), its state (new, to be deleted,
 * modified) and the hooks the add-on overrides (init, add, modify, canDelete, delete, save, appValidate, commit).
 * Attribute names may be paths through relationships ("REL.ATTR").
 */
public class Mbo implements MboRemote, MboConstants
{
   private final MboSet set;
   private final Map<String, MboValue> values = new LinkedHashMap<>();
   private final Map<String, MboSetRemote> related = new LinkedHashMap<>();
   private final BitFlag flags = new BitFlag();
   private boolean added;
   private boolean deleted;
   private boolean modifyCalled;
   private boolean selected;
   private boolean zombie;
   private Map<String, Object> checkpoint;

   public Mbo( MboSet ms ) throws RemoteException
   {
      set = ms;
      for ( MboValueInfo info : ms.info.getAttributes() )
         values.put( info.attributeName, new MboValue( this, info ) );
   }

   // ---- stand-in life cycle (called by MboSet)

   void load( ResultSet rs, java.util.Set<String> columns ) throws SQLException
   {
      for ( MboValue v : values.values() )
         if ( columns.contains( v.getAttributeName() ) )
            v.load( rs );
   }

   /** A new row: unique id, site, organization and item set of the user, dictionary defaults (yes/no: false). */
   void setupNew() throws MXException, RemoteException
   {
      added = true;
      MboValue id = values.get( getUniqueIDName() );
      id.value = set.nextId();
      UserInfo ui = getUserInfo();
      for ( MboValue v : values.values() )
      {
         MboValueInfo info = v.getMboValueInfo();
         String d = info.defaultValue;
         if ( d != null )
            v.value = v.convert( d.equalsIgnoreCase( "&SYSDATE&" ) ? new Date() : d.equalsIgnoreCase( "&USERNAME&" )
                  ? ui.getUserName() : d.equalsIgnoreCase( "&PERSONID&" ) ? ui.getPersonId() : d );
         else if ( info.attributeName.equals( "SITEID" ) && ui != null )
            v.value = ui.getInsertSite();
         else if ( info.attributeName.equals( "ORGID" ) && ui != null )
            v.value = ui.getInsertOrg();
         else if ( info.attributeName.equals( "ITEMSETID" ) && ui != null )
            v.value = ui.getInsertItemSet();
         else if ( info.maxType.equals( "YORN" ) )
            v.value = false;
      }
      if ( set.autoKey )
         generateAutoKey();
   }

   void setZombie() { zombie = true; }

   Map<String, MboSetRemote> related() { return related; }

   Map<String, MboValue> values() { return values; }

   /** A value of this object changed: modify() once for a stored row. */
   void modified( MboValue v ) throws MXException, RemoteException
   {
      if ( !added && !modifyCalled && v.getMboValueInfo().persistent )
      {
         modifyCalled = true;
         modify();
      }
   }

   /** Writes this row's insert, update or delete. */
   void write( Connection c, String table ) throws SQLException
   {
      String id = set.info.getUniqueIDName();
      List<Object> params = new ArrayList<>();
      StringBuilder sql = new StringBuilder();
      if ( deleted )
      {
         if ( added )
            return;
         sql.append( "delete from " ).append( table );
      }
      else
      {
         StringBuilder cols = new StringBuilder();
         for ( MboValue v : values.values() )
            if ( v.getMboValueInfo().persistent && ( added || v.isModified() ) )
            {
               cols.append( cols.length() == 0 ? "" : ", " ).append( '"' ).append( v.getAttributeName() ).append( added ? "\"" : "\" = ?" );
               params.add( v.toColumn() );
            }
         if ( added )
            sql.append( "insert into " ).append( table ).append( " (" ).append( cols ).append( ") values (" )
                  .append( String.join( ", ", java.util.Collections.nCopies( params.size(), "?" ) ) ).append( ")" );
         else if ( params.isEmpty() )
            return;
         else
            sql.append( "update " ).append( table ).append( " set " ).append( cols );
      }
      if ( !added )
      {
         sql.append( " where \"" ).append( id ).append( "\" = ?" );
         params.add( values.get( id ).initial );
      }
      try ( PreparedStatement s = c.prepareStatement( sql.toString() ) )
      {
         for ( int i = 0; i < params.size(); i++ )
            s.setObject( i + 1, params.get( i ) );
         s.executeUpdate();
      }
   }

   /** After the commit: the row is stored as it stands. */
   void saved()
   {
      added = false;
      modifyCalled = false;
      for ( MboValue v : values.values() )
         v.initial = v.value;
   }

   // ---- hooks

   public void init() throws MXException { }

   public void add() throws MXException, RemoteException { }

   public void modify() throws MXException, RemoteException { }

   public void canDelete() throws MXException, RemoteException { }

   public void appValidate() throws MXException, RemoteException { }

   protected void save() throws MXException, RemoteException { }

   protected void commit() { }

   protected boolean skipCopyField( MboValueInfo info ) throws RemoteException, MXException { return false; }

   // ---- state

   public MboSetRemote getThisMboSet() { return set; }

   public MboRemote getOwner() { return set.getOwner(); }

   public MboServerInterface getMboServer() { return set.getMboServer(); }

   public UserInfo getUserInfo() throws RemoteException { return set.getUserInfo(); }

   public String getName() { return set.info.objectName; }

   public boolean isBasedOn( String objectName ) throws RemoteException
   {
      try { return set.info.isBasedOn( objectName ); }
      catch ( MXException x ) { throw new RemoteException( x.getMessage(), x ); }
   }

   public String getUniqueIDName() throws RemoteException, MXException { return set.info.getUniqueIDName(); }

   public long getUniqueIDValue() { return values.get( set.info.getUniqueIDName() ).getLong(); }

   public boolean toBeAdded() { return added; }

   public boolean isNew() { return added; }

   public boolean toBeDeleted() { return deleted; }

   public boolean isZombie() { return zombie; }

   public boolean isModified() throws RemoteException
   {
      for ( MboValue v : values.values() )
         if ( v.getMboValueInfo().persistent && v.isModified() )
            return true;
      return false;
   }

   public boolean isModified( String attribute ) throws MXException, RemoteException { return getMboValue( attribute ).isModified(); }

   public boolean toBeSaved() throws RemoteException { return added || deleted || isModified(); }

   public void setFlag( long flag, boolean on ) { flags.setFlag( flag, on ); }

   public boolean isFlagSet( long flag ) { return flags.isFlagSet( flag ); }

   public void setFieldFlag( String attribute, long flag, boolean on ) throws MXException { getMboValue( attribute ).setFlag( flag, on ); }

   public void setFieldFlag( String[] attributes, long flag, boolean on ) throws MXException
   {
      for ( String a : attributes )
         setFieldFlag( a, flag, on );
   }

   public boolean isSelected() { return selected; }

   public void select() { selected = true; }

   public MXTransaction getMXTransaction() { return set.getMXTransaction(); }

   public Translate getTranslator() { return Translate.get(); }

   public MXLogger getSqlLogger() { return MXLoggerFactory.getLogger( "sql" ); }

   public String getRecordIdentifer() throws MXException, RemoteException { return getName() + " " + getUniqueIDValue(); }

   public Locale getClientLocale() throws RemoteException { return getUserInfo().getLocale(); }

   public TimeZone getClientTimeZone() throws RemoteException { return getUserInfo().getTimeZone(); }

   public String getInsertSite() throws MXException, RemoteException { return getUserInfo().getInsertSite(); }

   /** The organization or site that a setting is read for: the object's site, else its organization, else the user's
    *  site (the stand-in has no table of setting types). */
   public String getOrgSiteForMaxvar( String varName ) throws MXException, RemoteException
   {
      for ( String a : new String[] { "SITEID", "ORGID" } )
         if ( values.containsKey( a ) && !values.get( a ).isNull() )
            return values.get( a ).getString();
      return getInsertSite();
   }

   public String getMessage( String group, String key ) throws MXException, RemoteException
   {
      return getMessage( group, key, null );
   }

   public String getMessage( String group, String key, Object[] params ) throws MXException, RemoteException
   {
      return MXServer.getMXServer().getMessage( new MXApplicationException( group, key, params ), getUserInfo().getLangCode() );
   }

   // ---- values

   /** The value of an attribute of this object. */
   public MboValue getMboValue( String attribute ) throws MXException
   {
      MboValue v = values.get( attribute.toUpperCase() );
      if ( v == null )
         throw new MXApplicationException( "system", "noattribute", new Object[] { getName(), attribute } );
      return v;
   }

   /** The value of an attribute path ("REL.ATTR"), ready for use; null where a related row is missing. */
   MboValue path( String attribute ) throws MXException, RemoteException
   {
      int dot = attribute.indexOf( '.' );
      if ( dot < 0 )
      {
         MboValue v = getMboValue( attribute );
         v.ready();
         return v;
      }
      Mbo m = (Mbo)getMboSet( attribute.substring( 0, dot ) ).getMbo( 0 );
      return m == null ? null : m.path( attribute.substring( dot + 1 ) );
   }

   public MboValueInfoStatic getMboValueInfoStatic( String attribute ) throws MXException, RemoteException
   {
      return set.getMboValueInfoStatic( attribute );
   }

   public boolean isNull( String a ) throws MXException, RemoteException { MboValue v = path( a ); return v == null || v.isNull(); }

   public String getString( String a ) throws MXException, RemoteException { MboValue v = path( a ); return v == null ? "" : v.getString(); }

   public long getLong( String a ) throws MXException, RemoteException { MboValue v = path( a ); return v == null ? 0 : v.getLong(); }

   public int getInt( String a ) throws MXException, RemoteException { MboValue v = path( a ); return v == null ? 0 : v.getInt(); }

   public double getDouble( String a ) throws MXException, RemoteException { MboValue v = path( a ); return v == null ? 0 : v.getDouble(); }

   public float getFloat( String a ) throws MXException, RemoteException { return (float)getDouble( a ); }

   public boolean getBoolean( String a ) throws MXException, RemoteException { MboValue v = path( a ); return v != null && v.getBoolean(); }

   public Date getDate( String a ) throws MXException, RemoteException { MboValue v = path( a ); return v == null ? null : v.getDate(); }

   private void set( String a, Object value, long flags ) throws MXException, RemoteException
   {
      MboValue v = path( a );
      if ( v == null )
         throw new MXApplicationException( "system", "norelatedrow", new Object[] { a } );
      v.set( value, flags );
   }

   public void setValue( String a, String v, long f ) throws MXException, RemoteException { set( a, v, f ); }

   public void setValue( String a, long v, long f ) throws MXException, RemoteException { set( a, v, f ); }

   public void setValue( String a, double v, long f ) throws MXException, RemoteException { set( a, v, f ); }

   public void setValue( String a, boolean v, long f ) throws MXException, RemoteException { set( a, v, f ); }

   public void setValue( String a, Date v, long f ) throws MXException, RemoteException { set( a, v, f ); }

   public void setValue( String a, String v ) throws MXException, RemoteException { set( a, v, 0L ); }

   public void setValue( String a, long v ) throws MXException, RemoteException { set( a, v, 0L ); }

   public void setValue( String a, double v ) throws MXException, RemoteException { set( a, v, 0L ); }

   public void setValue( String a, boolean v ) throws MXException, RemoteException { set( a, v, 0L ); }

   public void setValue( String a, Date v ) throws MXException, RemoteException { set( a, v, 0L ); }

   public void setValueNull( String a ) throws MXException, RemoteException { set( a, null, 0L ); }

   public void setValueNull( String a, long f ) throws MXException, RemoteException { set( a, null, f ); }

   /** Gives each empty attribute that has an autokey (MAXATTRIBUTE.AUTOKEYNAME) its next value. */
   public void generateAutoKey() throws MXException, RemoteException
   {
      for ( MboValue v : values.values() )
         if ( v.getMboValueInfo().autoKeyName != null && v.isNull() )
            v.autoKey();
   }

   public MboSetRemote getList( String attribute ) throws MXException, RemoteException { return getMboValue( attribute ).getList(); }

   public MboValueData getMboValueData( String attribute ) throws MXException, RemoteException
   {
      MboValue v = path( attribute );
      return new MboValueData( v == null ? "" : v.getString(), v == null || v.isNull() );
   }

   public MboValueData[] getMboValueData( String[] attributes ) throws MXException, RemoteException
   {
      MboValueData[] out = new MboValueData[attributes.length];
      for ( int i = 0; i < out.length; i++ )
         out[i] = getMboValueData( attributes[i] );
      return out;
   }

   /**
    * Gives the object its validateAttributes() (where it fills values derived from others; the fields were checked as
    * they were set, so its answer is not used), checks required values (REQUIRED field flag) and runs appValidate().
    * A non-persistent value no one has used yet is left alone (its initValue would run only now, e.g. reload a related set
    * and drop its new rows).
    */
   public void validate() throws MXException, RemoteException
   {
      validateAttributes();
      for ( MboValue v : values.values() )
      {
         if ( !v.used() )
            continue;
         v.ready();
         if ( v.isFlagSet( REQUIRED ) && v.isNull() )
            throw new MXApplicationException( "system", "null", new Object[] { v.getColumnTitle() } );
      }
      appValidate();
   }

   /** The failures by attribute: none, as each field ran its validation when it was set (a save would else run again
    *  what a field's validate() does, e.g. restamp a status date). The host's rule is not seen; this is the simplest. */
   public Hashtable validateAttributes() throws RemoteException
   {
      return new Hashtable<String, MXException>();
   }

   // ---- related sets

   /** The set of a relationship of this object (MAXRELATIONSHIP), one per name. */
   public MboSetRemote getMboSet( String name ) throws MXException, RemoteException
   {
      MboSetRemote s = related.get( name.toUpperCase() );
      if ( s == null )
      {
         String[] rel = set.info.getRelationship( name );
         if ( rel == null )
            throw new MXApplicationException( "system", "norelationship", new Object[] { name, getName() } );
         s = MboSet.create( rel[0], getUserInfo(), this, name.toUpperCase(), rel[1] );
         related.put( name.toUpperCase(), s );
      }
      return s;
   }

   /** A set of the object under a where clause bound to this object, defined on the fly; one per name, defined anew
    *  when the name is asked for with another where clause (the add-on asks "$PLUSACMBUILD" under several); asked for
    *  without one (getMboSet(name, object)), the set as defined. The host's rule is not seen: the add-on asks one name
    *  under other clauses in turn (the last-resort build searches), which only works when the set is defined anew. */
   public MboSetRemote getMboSet( String name, String objectName, String where ) throws MXException, RemoteException
   {
      MboSetRemote s = related.get( name.toUpperCase() );
      if ( s == null || !where.isEmpty() && !where.equals( ( (MboSet)s ).relationWhere ) )
      {
         if ( s != null && s.toBeSaved() ) // the set it replaces keeps its changes for this object's save
            s.setMXTransaction( getMXTransaction() );
         s = MboSet.create( objectName, getUserInfo(), this, name.toUpperCase(), where );
         related.put( name.toUpperCase(), s );
      }
      return s;
   }

   public MboSetRemote getMboSet( String name, String objectName ) throws MXException, RemoteException
   {
      return getMboSet( name, objectName, "" );
   }

   // ---- delete, copy, checkpoints

   public void delete() throws MXException, RemoteException { delete( 0L ); }

   /** Marks the row to be deleted on save; without NOACCESSCHECK it must not be read-only and canDelete() must pass. */
   public void delete( long accessModifier ) throws MXException, RemoteException
   {
      if ( ( accessModifier & NOACCESSCHECK ) == 0 )
      {
         if ( isFlagSet( READONLY ) || set.isFlagSet( READONLY ) )
            throw new MXAccessException( "system", "readonly", new Object[] { getName() } );
         canDelete();
      }
      deleted = true;
   }

   public void undelete() throws MXException, RemoteException { deleted = false; }

   public MboRemote duplicate() throws MXException, RemoteException { return copy(); }

   public MboRemote copy() throws MXException, RemoteException { return copy( set ); }

   public MboRemote copy( MboSetRemote target ) throws MXException, RemoteException { return copy( target, 0L ); }

   /** A new row of the target set with this row's values (but the unique id and the fields skipCopyField skips). */
   public MboRemote copy( MboSetRemote target, long accessModifier ) throws MXException, RemoteException
   {
      Mbo to = (Mbo)target.add( accessModifier );
      for ( MboValue v : values.values() )
         if ( !v.getAttributeName().equals( getUniqueIDName() ) && to.values.containsKey( v.getAttributeName() )
               && !skipCopyField( v.getMboValueInfo() ) )
            to.values.get( v.getAttributeName() ).set( v.value, NOACCESSCHECK | NOVALIDATION_AND_NOACTION );
      return to;
   }

   public void copyValue( MboRemote source, String[] sourceAttrs, String[] targetAttrs, long flags ) throws MXException, RemoteException
   {
      for ( int i = 0; i < sourceAttrs.length; i++ )
         set( targetAttrs[i], ( (Mbo)source ).path( sourceAttrs[i] ).value, flags );
   }

   public void startCheckpoint() throws MXException, RemoteException
   {
      checkpoint = new HashMap<>();
      for ( MboValue v : values.values() )
         checkpoint.put( v.getAttributeName(), v.value );
   }

   public void rollbackToCheckpoint() throws MXException, RemoteException
   {
      if ( checkpoint != null )
         for ( MboValue v : values.values() )
            v.value = checkpoint.get( v.getAttributeName() );
      checkpoint = null;
   }
}
