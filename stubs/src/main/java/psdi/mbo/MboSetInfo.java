package psdi.mbo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Stand-in for the host platform's description of a business object, read from MAXOBJECT and MAXATTRIBUTE: its
 * classes, service, table, attributes (in MAXATTRIBUTEID order) and unique id <OBJECTNAME>ID.
 */
public class MboSetInfo implements java.io.Serializable
{
   private static final Map<String, MboSetInfo> known = new ConcurrentHashMap<>();

   final String objectName;
   final String className;
   final String serviceName;
   final String table;
   final String extendsObject;
   final boolean persistent;
   final boolean view;
   final Map<String, MboValueInfo> attributes = new LinkedHashMap<>();

   private MboSetInfo( Object[] o ) throws MXException
   {
      objectName = (String)o[0];
      className = (String)o[1];
      serviceName = (String)o[2];
      table = o[3] == null ? objectName : (String)o[3];
      persistent = isOne( o[4] );
      view = isOne( o[5] );
      extendsObject = (String)o[6];
      for ( Object[] a : query( "select ATTRIBUTENAME, TITLE, MAXTYPE, LENGTH, SCALE, REQUIRED, PERSISTENT, CLASSNAME,"
            + " DOMAINID, DEFAULTVALUE, SAMEASOBJECT, SAMEASATTRIBUTE, AUTOKEYNAME from MAXATTRIBUTE where OBJECTNAME = ?"
            + " order by MAXATTRIBUTEID", objectName ) )
      {
         String type = (String)a[2];
         int length = a[3] == null ? 0 : ( (Number)a[3] ).intValue();
         for ( Object[] same = a; type == null && same[10] != null; )
         {
            List<Object[]> r = query( "select ATTRIBUTENAME, TITLE, MAXTYPE, LENGTH, SCALE, REQUIRED, PERSISTENT, CLASSNAME,"
                  + " DOMAINID, DEFAULTVALUE, SAMEASOBJECT, SAMEASATTRIBUTE from MAXATTRIBUTE where OBJECTNAME = ? and ATTRIBUTENAME = ?",
                  ( (String)same[10] ).toUpperCase(), ( (String)same[11] ).toUpperCase() );
            if ( r.isEmpty() )
               break;
            same = r.get( 0 );
            type = (String)same[2];
            length = same[3] == null ? length : ( (Number)same[3] ).intValue();
         }
         String name = ( (String)a[0] ).toUpperCase();
         MboValueInfo vi = new MboValueInfo( objectName, name, (String)a[1], type, length,
               a[4] == null ? 0 : ( (Number)a[4] ).intValue(), isOne( a[5] ), !"0".equals( String.valueOf( a[6] ) ),
               (String)a[7], (String)a[8], (String)a[9] );
         vi.autoKeyName = (String)a[12];
         attributes.put( name, vi );
      }
      String id = getUniqueIDName();
      if ( !attributes.containsKey( id ) )
         attributes.put( id, new MboValueInfo( objectName, id, id, "BIGINT", 19, 0, false, true, null, null, null ) );
   }

   private static boolean isOne( Object o )
   {
      return o != null && "1".equals( o.toString() );
   }

   static List<Object[]> query( String sql, Object... params ) throws MXException
   {
      try { return MXServer.getMXServer().query( sql, params ); }
      catch ( java.rmi.RemoteException x ) { throw new psdi.util.MXSystemException( "system", "server", null, x ); }
   }

   /** The description of an object (any case); MXApplicationException where the dictionary has none. */
   public static MboSetInfo get( String objectName ) throws MXException
   {
      String name = objectName.toUpperCase();
      MboSetInfo info = known.get( name );
      if ( info == null )
      {
         List<Object[]> r = query( "select OBJECTNAME, CLASSNAME, SERVICENAME, ENTITYNAME, PERSISTENT, ISVIEW, EXTENDSOBJECT"
               + " from MAXOBJECT where OBJECTNAME = ?", name );
         if ( r.isEmpty() )
            throw new MXApplicationException( "system", "noobject", new Object[] { name } );
         info = new MboSetInfo( r.get( 0 ) );
         known.put( name, info );
      }
      return info;
   }

   public String getObjectName() { return objectName; }

   /** The unique id: <OBJECTNAME>ID, or that of the object a view extends (the view's rows are that object's). */
   public String getUniqueIDName() { return ( writesThrough() ? extendsObject.toUpperCase() : objectName ) + "ID"; }

   /** A view over the object it extends is written through to that object's table. */
   boolean writesThrough() { return view && extendsObject != null; }

   String writeTable() throws MXException { return writesThrough() ? get( extendsObject ).table : table; }

   public String getClassName() { return className; }

   public MboValueInfo getMboValueInfo( String attribute )
   {
      return attributes.get( attribute.toUpperCase() );
   }

   public java.util.Collection<MboValueInfo> getAttributes() { return attributes.values(); }

   /** Whether this object is the named one or extends it (EXTENDSOBJECT). */
   public boolean isBasedOn( String name ) throws MXException
   {
      return objectName.equalsIgnoreCase( name ) || extendsObject != null && get( extendsObject ).isBasedOn( name );
   }

   /** The child object and where clause of a MAXRELATIONSHIP row of this object (or of one it extends), or null. */
   public String[] getRelationship( String name ) throws MXException
   {
      List<Object[]> r = query( "select CHILD, WHERECLAUSE from MAXRELATIONSHIP where PARENT = ? and NAME = ?",
            objectName, name.toUpperCase() );
      if ( !r.isEmpty() )
         return new String[] { (String)r.get( 0 )[0], (String)r.get( 0 )[1] };
      return extendsObject == null ? null : get( extendsObject ).getRelationship( name );
   }
}
