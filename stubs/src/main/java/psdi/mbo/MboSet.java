package psdi.mbo;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.server.event.EventListener;
import psdi.server.event.EventMessage;
import psdi.txn.MXTransaction;
import psdi.util.BitFlag;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * Stand-in for the host platform's set of business objects of one object (MboSetInfo). It loads on first use with
 * "select * from <table> where <where> order by <orderby>" (where: relationship bound to the owner, setWhere, QBE),
 * each row an Mbo from getMboInstance. save() writes the set and every related set touched (and the sets joined by
 * setMXTransaction) in one transaction on the user's connection, then fires the event topics.
 */
public class MboSet implements MboSetRemote, MboConstants
{
   private static final AtomicLong memoryIds = new AtomicLong();

   protected Vector mboVec = new Vector();

   private final MboServerInterface server;
   MboSetInfo info;
   private UserInfo user;
   private MboRemote owner;
   private String relationName;
   String relationWhere;
   private String where;
   private String orderBy;
   private String app;
   private final Map<String, String> qbe = new LinkedHashMap<>();
   private boolean fetched;
   private int current = -1;
   private final BitFlag flags = new BitFlag();
   private MXTransaction txn;
   private Mbo zombie;
   boolean autoKey = true;

   public MboSet( MboServerInterface ms ) throws RemoteException
   {
      server = ms;
   }

   /** A new set of the object: its MAXOBJECT class, served by its service, with owner and relationship if given. */
   public static MboSetRemote create( String objectName, UserInfo ui, MboRemote owner, String relationName, String where )
         throws MXException, RemoteException
   {
      MboSetInfo info = MboSetInfo.get( objectName );
      MXServer mx = MXServer.getMXServer();
      Object service = mx;
      if ( info.serviceName != null )
         try { service = mx.lookup( info.serviceName ); }
         catch ( MXSystemException x ) { service = mx; } // a service without a MAXSERVICE row: the server serves
      MboSet set;
      String cls = info.className == null ? MboSet.class.getName() : info.className.trim();
      try
      {
         Class<?> c = Class.forName( cls );
         set = FauxMboSet.class.isAssignableFrom( c ) ? (MboSet)c.getConstructor( MboRemote.class ).newInstance( owner )
               : (MboSet)c.getConstructor( MboServerInterface.class ).newInstance( service instanceof MboServerInterface ? service : mx );
      }
      catch ( InvocationTargetException x )
      {
         if ( x.getCause() instanceof MXException )
            throw (MXException)x.getCause();
         throw new MXSystemException( "system", "setclass", new Object[] { cls }, x.getCause() );
      }
      catch ( ReflectiveOperationException | ClassCastException x )
      {
         throw new MXSystemException( "system", "setclass", new Object[] { cls }, x );
      }
      set.info = info;
      set.user = ui;
      set.owner = owner;
      set.relationWhere = where;
      if ( relationName != null )
         set.setRelationName( relationName );
      if ( set instanceof FauxMboSet )
         ( (FauxMboSet)set ).init( ui );
      else
         set.init();
      return set;
   }

   // ---- hooks

   protected Mbo getMboInstance( MboSet ms ) throws MXException, RemoteException
   {
      return new Mbo( ms );
   }

   public void init() throws MXException, RemoteException { }

   public void canAdd() throws MXException
   {
      if ( flags.isFlagSet( READONLY ) )
         throw new MXAccessException( "system", "readonly", new Object[] { info.objectName } );
   }

   public void validate() throws MXException, RemoteException { }

   public String[] getKeyAttributes() throws RemoteException
   {
      return new String[] { info.getUniqueIDName() };
   }

   // ---- description

   public String getName() throws RemoteException { return info.objectName; }

   public UserInfo getUserInfo() throws RemoteException { return user; }

   public MboServerInterface getMboServer() { return server; }

   public psdi.security.ProfileRemote getProfile() throws RemoteException { return server.getProfile( user ); }

   public MboSetInfo getMboSetInfo() { return info; }

   public void setMboSetInfo( MboSetInfo info ) { this.info = info; }

   public MboRemote getOwner() { return owner; }

   public void setOwner( MboRemote owner ) { this.owner = owner; }

   public String getRelationName() { return relationName; }

   public void setRelationName( String name ) throws MXException, RemoteException { relationName = name; }

   public void setRelationship( String where ) { relationWhere = where; }

   public String getApp() { return app; }

   public void setApp( String app ) { this.app = app; }

   public void setAppWhere( String where ) throws MXException, RemoteException { setWhere( where ); }

   public void setFlag( long flag, boolean on ) { flags.setFlag( flag, on ); }

   public boolean isFlagSet( long flag ) { return flags.isFlagSet( flag ); }

   public void setAutoKeyFlag( boolean on ) { autoKey = on; }

   public String getMessage( String group, String key ) throws MXException, RemoteException { return getMessage( group, key, null ); }

   public String getMessage( String group, String key, Object[] params ) throws MXException, RemoteException
   {
      return MXServer.getMXServer().getMessage( new MXApplicationException( group, key, params ), user.getLangCode() );
   }

   public void addWarning( MXException warning ) throws RemoteException
   {
      MXServer.getMXServer().addWarning( warning, user.getConnectionKey() );
   }

   /** The description of an attribute of this object, or of one reached by a relationship path ("REL.ATTR"). */
   public MboValueInfoStatic getMboValueInfoStatic( String attribute ) throws MXException, RemoteException
   {
      MboSetInfo of = info;
      String[] steps = attribute.split( "\\." );
      for ( int i = 0; i < steps.length - 1; i++ )
      {
         String[] rel = of.getRelationship( steps[i] );
         if ( rel == null )
            throw new MXApplicationException( "system", "norelationship", new Object[] { steps[i], of.objectName } );
         of = MboSetInfo.get( rel[0] );
      }
      return of.getMboValueInfo( steps[steps.length - 1] );
   }

   // ---- query

   public void setWhere( String where ) { this.where = where; }

   public void setOrderBy( String orderBy ) { this.orderBy = orderBy; }

   /** Query by example: numbers and "=value" match exactly, other text matches where it is contained (any case); an
    *  attribute "REL.ATTR" matches rows that have a related row of the relationship REL with such a value. */
   public void setQbe( String attribute, String value ) throws MXException, RemoteException
   {
      if ( value == null || value.isEmpty() )
         qbe.remove( attribute.toUpperCase() );
      else
         qbe.put( attribute.toUpperCase(), value );
   }

   public void resetQbe() { qbe.clear(); }

   public String getCompleteWhere() throws MXException, RemoteException
   {
      List<String> parts = new ArrayList<>();
      if ( relationWhere != null && !relationWhere.trim().isEmpty() )
         parts.add( owner == null ? new SqlFormat( relationWhere ).format() : new SqlFormat( owner, relationWhere ).format() );
      if ( where != null && !where.trim().isEmpty() )
         parts.add( where );
      for ( Map.Entry<String, String> q : qbe.entrySet() )
      {
         int dot = q.getKey().indexOf( '.' );
         if ( dot > 0 )
         {
            String[] rel = info.getRelationship( q.getKey().substring( 0, dot ) );
            MboSet child = new MboSet( server );
            child.info = MboSetInfo.get( rel[0] );
            child.where = rel[1].replaceAll( ":(\\w+)", info.table + ".$1" );
            child.setQbe( q.getKey().substring( dot + 1 ), q.getValue() );
            parts.add( "exists (select 1 from " + child.info.table + " where " + child.getCompleteWhere() + ")" );
            continue;
         }
         MboValueInfo vi = info.getMboValueInfo( q.getKey() );
         String v = q.getValue();
         if ( v.equals( "%" ) )
            continue; // a lone "%" is no filter: every row matches, nulls included
         boolean text = vi == null || !"INTEGER SMALLINT BIGINT DECIMAL AMOUNT DURATION FLOAT YORN".contains( vi.maxType );
         String literal = "'" + ( v.startsWith( "=" ) ? v.substring( 1 ) : v ).replace( "'", "''" ) + "'";
         parts.add( !text ? q.getKey() + " = " + literal.replaceAll( "[^0-9.\\-]", "" )
               : v.startsWith( "=" ) ? q.getKey() + " = " + literal
               : "upper(" + q.getKey() + ") like upper('%" + v.replace( "'", "''" ) + "%')" );
      }
      StringBuilder w = new StringBuilder();
      for ( String p : parts )
         w.append( w.length() == 0 ? "" : " and " ).append( '(' ).append( p ).append( ')' );
      return w.toString();
   }

   /** Discards the rows (and their unsaved changes); the next use loads them again. */
   public void reset() throws MXException, RemoteException
   {
      mboVec.clear();
      fetched = false;
      current = -1;
   }

   /** Closes the set: its rows are let go as by reset(), and the next use loads them again. */
   public void close() throws MXException, RemoteException
   {
      reset();
   }

   /** Loads the rows once; a set of an object without table, or an in-memory set, loads none. */
   public void fetchMbos( int start ) throws MXException, RemoteException
   {
      if ( fetched )
         return;
      fetched = true;
      if ( !info.persistent && !info.view || this instanceof NonPersistentMboSet )
         return;
      String w = getCompleteWhere();
      String sql = "select * from " + info.table + ( w.isEmpty() ? "" : " where " + w )
            + ( orderBy == null || orderBy.trim().isEmpty() ? "" : " order by " + orderBy );
      List<Mbo> loaded = new ArrayList<>();
      try ( Statement s = connection().createStatement(); ResultSet rs = s.executeQuery( sql ) )
      {
         ResultSetMetaData md = rs.getMetaData();
         Set<String> columns = new HashSet<>();
         for ( int i = 1; i <= md.getColumnCount(); i++ )
            columns.add( md.getColumnLabel( i ).toUpperCase() );
         while ( rs.next() )
         {
            Mbo m = getMboInstance( this );
            m.load( rs, columns );
            loaded.add( m );
         }
      }
      catch ( SQLException x )
      {
         throw new MXSystemException( "system", "sql", new Object[] { sql + ": " + x.getMessage() }, x );
      }
      mboVec.addAll( loaded );
      for ( Mbo m : loaded )
         m.init();
   }

   private void fetch() throws MXException, RemoteException
   {
      fetchMbos( 0 );
   }

   Connection connection() throws RemoteException
   {
      return server.getDBConnection( user == null ? null : user.getConnectionKey() );
   }

   /** The next unique id of the object (<OBJECTNAME>SEQ); objects without table count in memory. */
   Long nextId() throws MXException
   {
      if ( !info.persistent || info.view && !info.writesThrough() || this instanceof NonPersistentMboSet )
         return memoryIds.incrementAndGet();
      String id = info.getUniqueIDName();
      return ( (Number)MboSetInfo.query( "select next value for " + id.substring( 0, id.length() - 2 ) + "SEQ" ).get( 0 )[0] ).longValue();
   }

   // ---- rows

   public int count() throws MXException, RemoteException
   {
      fetch();
      return mboVec.size();
   }

   public boolean isEmpty() throws MXException, RemoteException { return count() == 0; }

   public MboRemote getMbo( int index ) throws MXException, RemoteException
   {
      fetch();
      return index >= 0 && index < mboVec.size() ? (MboRemote)mboVec.get( index ) : null;
   }

   public MboRemote getMbo() { return current >= 0 && current < mboVec.size() ? (MboRemote)mboVec.get( current ) : null; }

   public MboRemote moveTo( int index ) throws MXException, RemoteException
   {
      fetch();
      current = Math.max( -1, Math.min( index, mboVec.size() ) );
      return getMbo();
   }

   public MboRemote moveFirst() throws MXException, RemoteException { return moveTo( 0 ); }

   public MboRemote moveNext() throws MXException, RemoteException { return moveTo( current + 1 ); }

   public MboRemote moveLast() throws MXException, RemoteException { return moveTo( count() - 1 ); }

   public int getCurrentPosition() { return current; }

   public MboRemote getMboForUniqueId( long id ) throws MXException, RemoteException
   {
      fetch();
      for ( Object m : mboVec )
         if ( m != null && ( (MboRemote)m ).getUniqueIDValue() == id )
            return (MboRemote)m;
      return null;
   }

   /** A row that belongs to no query, for default values. */
   public MboRemote getZombie() throws RemoteException
   {
      if ( zombie == null )
         try
         {
            zombie = getMboInstance( this );
            zombie.setZombie();
         }
         catch ( MXException x )
         {
            throw new RemoteException( x.getMessage(), x );
         }
      return zombie;
   }

   public String getDefaultValue( String attribute ) throws MXException, RemoteException
   {
      MboValueInfo vi = info.getMboValueInfo( attribute );
      return vi == null ? null : vi.defaultValue;
   }

   public MboValueData[][] getMboValueData( int start, int count, String[] attributes ) throws MXException, RemoteException
   {
      List<MboValueData[]> rows = new ArrayList<>();
      for ( int i = start; i < start + count && getMbo( i ) != null; i++ )
         rows.add( getMbo( i ).getMboValueData( attributes ) );
      return rows.toArray( new MboValueData[0][] );
   }

   public Vector getSelection() throws MXException, RemoteException
   {
      fetch();
      Vector out = new Vector();
      for ( Object m : mboVec )
         if ( m != null && ( (Mbo)m ).isSelected() )
            out.add( m );
      return out;
   }

   public void select( int index ) throws MXException, RemoteException
   {
      MboRemote m = getMbo( index );
      if ( m != null )
         m.select();
   }

   private double aggregate( String attribute, int kind ) throws MXException, RemoteException
   {
      fetch();
      double r = kind == 0 ? 0 : Double.NaN;
      for ( Object m : mboVec )
         if ( m != null && !( (Mbo)m ).toBeDeleted() )
         {
            double v = ( (Mbo)m ).getDouble( attribute );
            r = kind == 0 ? r + v : Double.isNaN( r ) ? v : kind > 0 ? Math.max( r, v ) : Math.min( r, v );
         }
      return Double.isNaN( r ) ? 0 : r;
   }

   public double sum( String attribute ) throws MXException, RemoteException { return aggregate( attribute, 0 ); }

   public double max( String attribute ) throws MXException, RemoteException { return aggregate( attribute, 1 ); }

   // ---- changes

   public MboRemote add() throws MXException, RemoteException { return add( 0L ); }

   /** A new row after the current one (so rows added one after another keep their order); it becomes current. */
   public MboRemote add( long accessModifier ) throws MXException, RemoteException
   {
      fetch();
      return addAtIndex( accessModifier, current + 1 );
   }

   public MboRemote addAtEnd() throws MXException, RemoteException { return addAtEnd( 0L ); }

   public MboRemote addAtEnd( long accessModifier ) throws MXException, RemoteException
   {
      return addAtIndex( accessModifier, count() );
   }

   /** A new row at the index: defaults (Mbo), then init() and add(). */
   public MboRemote addAtIndex( long accessModifier, int index ) throws MXException, RemoteException
   {
      fetch();
      if ( ( accessModifier & NOACCESSCHECK ) == 0 )
         canAdd();
      Mbo m = getMboInstance( this );
      m.setupNew();
      index = Math.max( 0, Math.min( index, mboVec.size() ) );
      mboVec.add( index, m );
      current = index;
      m.init();
      m.add();
      return m;
   }

   /** Takes the row out of the set; it is neither saved nor deleted. */
   public void remove( MboRemote mbo ) throws MXException, RemoteException
   {
      int i = mboVec.indexOf( mbo );
      if ( i >= 0 )
      {
         mboVec.remove( i );
         if ( current >= i )
            current--;
      }
   }

   public void deleteAll() throws MXException, RemoteException { deleteAll( 0L ); }

   public void deleteAll( long accessModifier ) throws MXException, RemoteException
   {
      fetch();
      for ( Object m : new ArrayList<Object>( mboVec ) )
         if ( m != null )
            ( (Mbo)m ).delete( accessModifier );
   }

   public void undeleteAll() throws MXException, RemoteException
   {
      fetch();
      for ( Object m : mboVec )
         if ( m != null )
            ( (Mbo)m ).undelete();
   }

   /** Copies every row into the target set. */
   public void copy( MboSetRemote target ) throws MXException, RemoteException
   {
      fetch();
      for ( Object m : new ArrayList<Object>( mboVec ) )
         if ( m != null && !( (Mbo)m ).toBeDeleted() )
            ( (Mbo)m ).copy( target );
   }

   public boolean toBeSaved() throws RemoteException
   {
      for ( Object m : mboVec )
         if ( m != null && ( (Mbo)m ).getThisMboSet() == this )
         {
            if ( ( (Mbo)m ).toBeSaved() )
               return true;
            for ( MboSetRemote r : ( (Mbo)m ).related().values() )
               if ( r.toBeSaved() )
                  return true;
         }
      return false;
   }

   // ---- transaction

   public void setMXTransaction( MXTransaction txn ) throws RemoteException { txn.add( this ); }

   /** The transaction this set saves in: its owner's, or its own. */
   public MXTransaction getMXTransaction()
   {
      if ( owner instanceof Mbo )
         return ( (Mbo)owner ).getMXTransaction();
      if ( txn == null )
         txn = new MXTransaction();
      return txn;
   }

   /** This set, the related sets of its rows and the sets joined to its transaction (its owner's), each once. */
   private void collect( List<MboSet> out )
   {
      if ( out.contains( this ) )
         return;
      out.add( this );
      for ( Object m : new ArrayList<Object>( mboVec ) )
         if ( m != null && ( (Mbo)m ).getThisMboSet() == this )
            for ( MboSetRemote r : new ArrayList<>( ( (Mbo)m ).related().values() ) )
               ( (MboSet)r ).collect( out );
      for ( Object s : new ArrayList<>( getMXTransaction().joined() ) )
            ( (MboSet)s ).collect( out );
   }

   /** The sets of this save (collect) that are not yet in the list. */
   private List<MboSet> touched( List<MboSet> known )
   {
      List<MboSet> all = new ArrayList<>();
      collect( all );
      all.removeAll( known );
      return all;
   }

   /** The rows of this set that it saves (not those of an in-memory or read-only-by-design set). */
   private List<Mbo> own()
   {
      List<Mbo> out = new ArrayList<>();
      for ( Object m : mboVec )
         if ( m != null && ( (Mbo)m ).getThisMboSet() == this )
            out.add( (Mbo)m );
      return out;
   }

   /**
    * Saves in one transaction: validateTransaction, then saveTransaction (Mbo.save hooks, writes) of every set
    * touched, the event listeners' presave and action calls, commit, commit() hooks and post-commit events.
    * On failure the work is rolled back and the rows keep their changes.
    */
   public void save() throws MXException, RemoteException
   {
      MXTransaction t = getMXTransaction();
      t.begin();
      Connection c = connection();
      List<MboSet> sets = new ArrayList<>();
      List<Object[]> events = new ArrayList<>();
      try
      {
         for ( boolean more = true; more; )
         {
            more = false;
            sets.clear(); // sets the hooks touched join
            collect( sets );
            for ( MboSet s : new ArrayList<>( sets ) )
               if ( s.toBeSaved() && t.first( "validate", s ) )
               {
                  more = true;
                  if ( !s.validateTransaction( t ) )
                     throw new MXApplicationException( "system", "notvalid", new Object[] { s.getName() } );
               }
            for ( MboSet s : new ArrayList<>( sets ) )
               more |= s.check( t ) | s.saveHooks( t );
         }
         for ( MboSet s : sets )
            s.events( events );
         for ( Object[] e : events )
            if ( ( (EventListener)e[0] ).eventValidate( (EventMessage)e[1] ) )
               ( (EventListener)e[0] ).preSaveEventAction( (EventMessage)e[1] );
         for ( MboSet s : new ArrayList<>( sets ) )
            if ( s == this || s.toBeSaved() ) // the host's transaction holds the sets with changes
               s.saveTransaction( t );
         // sets that saveTransaction overrides fill (rows added under rows of this save) are written in it too
         for ( List<MboSet> more = touched( sets ); !more.isEmpty(); more = touched( sets ) )
            for ( MboSet s : more )
            {
               sets.add( s );
               if ( s.toBeSaved() )
               {
                  s.saveHooks( t );
                  s.saveTransaction( t );
               }
            }
         for ( Object[] e : events )
            ( (EventListener)e[0] ).eventAction( (EventMessage)e[1] );
         c.commit();
      }
      catch ( MXException | RemoteException | RuntimeException x )
      {
         rollback( c, sets );
         throw x;
      }
      catch ( SQLException x )
      {
         rollback( c, sets );
         throw new MXSystemException( "system", "sql", new Object[] { x.getMessage() }, x );
      }
      for ( MboSet s : sets )
         s.commit();
      for ( Object[] e : events )
         ( (EventListener)e[0] ).postCommitEventAction( (EventMessage)e[1] );
   }

   private static void rollback( Connection c, List<MboSet> sets ) throws MXException, RemoteException
   {
      try { c.rollback(); }
      catch ( SQLException x ) { }
      for ( MboSet s : sets )
         s.rollback();
   }

   /** Called on each set of a save that failed, after the database rollback; the rows keep their changes. */
   public void rollback() throws MXException, RemoteException
   {
   }

   /** Runs Mbo.save() once for each row of this set to be saved; whether any ran. */
   private boolean saveHooks( MXTransaction t ) throws MXException, RemoteException
   {
      boolean ran = false;
      for ( Mbo m : own() )
         if ( m.toBeSaved() && t.first( "save", m ) )
         {
            ran = true;
            m.save();
         }
      return ran;
   }

   /** Validates each row to be kept (Mbo.validate) and the uniqueness of new rows' keys, once; whether any was. */
   private boolean check( MXTransaction t ) throws MXException, RemoteException
   {
      String[] keys = getKeyAttributes();
      boolean byId = keys.length == 1 && keys[0].equalsIgnoreCase( info.getUniqueIDName() ), ran = false;
      for ( Mbo m : own() )
         if ( m.toBeSaved() && !m.toBeDeleted() && t.first( "check", m ) )
         {
            ran = true;
            m.validate();
            if ( m.toBeAdded() && !byId && info.persistent && !info.view )
               checkKeys( m, keys );
         }
      return ran;
   }

   private void events( List<Object[]> out ) throws RemoteException
   {
      for ( Mbo m : own() )
         if ( m.toBeSaved() && !( m.toBeAdded() && m.toBeDeleted() ) )
            out.addAll( MXServer.getEventTopicTree().listenersOf( info.objectName,
                  m.toBeAdded() ? "add" : m.toBeDeleted() ? "delete" : "update", m ) );
   }

   /** Validates the set: validate(); then the rows are checked (Mbo.validate, unique keys). */
   public boolean validateTransaction( MXTransaction txn ) throws MXException, RemoteException
   {
      validate();
      return true;
   }

   private void checkKeys( Mbo m, String[] keys ) throws MXException, RemoteException
   {
      StringBuilder w = new StringBuilder();
      List<Object> params = new ArrayList<>();
      String shown = "";
      for ( String k : keys )
      {
         MboValue v = m.getMboValue( k );
         w.append( w.length() == 0 ? "" : " and " ).append( '"' ).append( v.getAttributeName() ).append( v.isNull() ? "\" is null" : "\" = ?" );
         if ( !v.isNull() )
            params.add( v.toColumn() );
         shown += ( shown.isEmpty() ? "" : ", " ) + v.getString();
      }
      boolean twice = !MXServer.getMXServer().query( "select 1 from " + info.table + " where " + w, params.toArray() ).isEmpty();
      for ( Mbo o : own() )
         if ( o != m && o.toBeAdded() && !o.toBeDeleted() && o.values().keySet().containsAll( m.values().keySet() ) )
         {
            boolean same = true;
            for ( String k : keys )
               same &= java.util.Objects.equals( o.getMboValue( k ).value, m.getMboValue( k ).value );
            twice |= same;
         }
      if ( twice )
         throw new MXApplicationException( "system", "duplicatekey", new Object[] { getName(), shown } );
   }

   /** Writes the inserts, updates and deletes of this set (none for an object without table or a DISCARDABLE set). */
   public void saveTransaction( MXTransaction txn ) throws MXException, RemoteException
   {
      if ( !info.persistent || info.view && !info.writesThrough() || flags.isFlagSet( DISCARDABLE ) || this instanceof NonPersistentMboSet )
         return;
      try
      {
         for ( Mbo m : own() )
            m.write( connection(), info.writeTable() );
      }
      catch ( SQLException x )
      {
         throw new MXSystemException( "system", "sql", new Object[] { info.objectName + ": " + x.getMessage() }, x );
      }
   }

   /** Saves this set's rows now (their save hooks, then the writes), in the transaction under way (no commit); they
    *  count as stored. Rows the hooks add to related sets wait for those sets' save. */
   public void saveMbos() throws MXException, RemoteException
   {
      saveHooks( getMXTransaction() );
      saveTransaction( getMXTransaction() );
      stored();
   }

   private void stored()
   {
      for ( Mbo m : own() )
      {
         if ( m.toBeDeleted() )
            mboVec.remove( m );
         m.saved();
      }
      current = Math.min( current, mboVec.size() - 1 );
   }

   /** After the commit: deleted rows leave the set, the others are stored as they stand; Mbo.commit() hooks. */
   public void commit() throws MXException, RemoteException
   {
      List<Mbo> rows = own();
      stored();
      for ( Mbo m : rows )
         m.commit();
   }
}
