package psdi.mbo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Stand-in for the host platform's table domain: a value is valid when a row of the related object matches the
 * relationship's where clause bound to the business object (default "<attribute> = :<attribute>"); getList() is a
 * set of that object under the list criteria (default: all rows). A TABLE domain of the dictionary gives object and
 * clauses from MAXTABLEDOMAIN.
 */
public class MAXTableDomain extends MboValueAdapter
{
   private String objectName;
   private String where;
   private String listCriteria;
   private String errorGroup = "system";
   private String errorKey = "notvalid";
   private String[] targetAttrs;
   private String[] sourceAttrs;
   private final List<String[]> conditionalWheres = new ArrayList<>();

   public MAXTableDomain( MboValue mbv )
   {
      super( mbv );
      String domain = mbv.getMboValueInfo().domainId;
      if ( domain != null && getClass() == MAXTableDomain.class )
         try
         {
            List<Object[]> r = MboSetInfo.query( "select OBJECTNAME, VALIDTNWHERECLAUSE, LISTWHERECLAUSE from MAXTABLEDOMAIN"
                  + " where DOMAINID = ?", domain );
            if ( !r.isEmpty() )
            {
               setRelationship( (String)r.get( 0 )[0], (String)r.get( 0 )[1] );
               setListCriteria( (String)r.get( 0 )[2] );
            }
         }
         catch ( MXException x )
         {
            throw new IllegalStateException( x.getMessage(), x );
         }
   }

   public void setRelationship( String objectName, String where )
   {
      this.objectName = objectName;
      this.where = where;
   }

   public void setListCriteria( String criteria ) { listCriteria = criteria; }

   public String getListCriteria() { return listCriteria; }

   public void setErrorMessage( String group, String key )
   {
      errorGroup = group;
      errorKey = key;
   }

   public void setLookupKeyMapInOrder( String[] targetAttrs, String[] sourceAttrs )
   {
      this.targetAttrs = targetAttrs;
      this.sourceAttrs = sourceAttrs;
   }

   /** Adds "where" to the list criteria while the business object's attribute is not null (the flag is not read). */
   public void addConditionalListWhere( String attribute, String flag, String where )
   {
      conditionalWheres.add( new String[] { attribute, where } );
   }

   public void validate() throws MXException, RemoteException
   {
      MboValue v = getMboValue();
      if ( objectName == null || v.isNull() )
         return;
      String w = where == null || where.trim().isEmpty() ? v.getAttributeName() + " = :" + v.getAttributeName() : where;
      String sql = "select 1 from " + MboSetInfo.get( objectName ).table + " where " + new SqlFormat( v.getMbo(), w ).format();
      if ( MboSetInfo.query( sql ).isEmpty() )
         throw new MXApplicationException( errorGroup, errorKey, new Object[] { v.getString(), v.getColumnTitle() } );
   }

   public boolean hasList() { return objectName != null; }

   public MboSetRemote getList() throws MXException, RemoteException
   {
      if ( objectName == null )
         return null;
      Mbo mbo = getMboValue().getMbo();
      StringBuilder w = new StringBuilder( listCriteria == null ? "" : listCriteria );
      for ( String[] c : conditionalWheres )
         if ( !mbo.isNull( c[0] ) )
            w.append( w.length() == 0 ? "" : " and " ).append( '(' ).append( c[1] ).append( ')' );
      return MboSet.create( objectName, mbo.getUserInfo(), mbo, null, w.toString() );
   }

   /** Copies the chosen row's values: the source attributes into the target attributes, or this attribute alone. */
   public void setValueFromLookup( MboRemote source ) throws MXException, RemoteException
   {
      Mbo mbo = getMboValue().getMbo();
      String name = getMboValue().getAttributeName();
      String[] to = targetAttrs == null ? new String[] { name } : targetAttrs;
      String[] from = sourceAttrs == null ? new String[] { name } : sourceAttrs;
      for ( int i = 0; i < to.length; i++ )
         mbo.setValue( to[i], source.getString( from[i] ) );
   }
}
