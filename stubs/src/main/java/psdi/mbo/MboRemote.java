/*
 * Declares, without behaviour of its own, the calls made on one business object: typed reads and
 * writes of attribute values (with or without access-modifier bits), row and field flags, related
 * sets, deletion, copying and checkpoints.
 */
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.security.UserInfo;
import psdi.util.MXException;

/** Stand-in for the host platform's remote view of a business object (implemented by Mbo). */
public interface MboRemote
{
   MboSetRemote getThisMboSet() throws RemoteException;
   MboRemote getOwner();
   UserInfo getUserInfo() throws RemoteException;
   String getName() throws RemoteException;
   boolean isBasedOn( String objectName ) throws RemoteException;
   String getUniqueIDName() throws MXException, RemoteException;
   long getUniqueIDValue() throws MXException, RemoteException;
   boolean toBeAdded() throws RemoteException;
   boolean toBeDeleted() throws RemoteException;
   boolean toBeSaved() throws RemoteException;
   boolean isNew() throws RemoteException;
   boolean isZombie() throws RemoteException;
   boolean isModified() throws RemoteException;
   boolean isModified( String attribute ) throws MXException, RemoteException;
   boolean isSelected() throws RemoteException;
   void select() throws MXException, RemoteException;
   void setFlag( long flag, boolean on ) throws RemoteException;
   boolean isFlagSet( long flag ) throws RemoteException;
   void setFieldFlag( String attribute, long flag, boolean on ) throws MXException, RemoteException;
   void setFieldFlag( String[] attributes, long flag, boolean on ) throws MXException, RemoteException;
   String getOrgSiteForMaxvar( String varName ) throws MXException, RemoteException;
   String getInsertSite() throws MXException, RemoteException;
   String getMessage( String group, String key ) throws MXException, RemoteException;
   String getMessage( String group, String key, Object[] params ) throws MXException, RemoteException;
   MboValueInfoStatic getMboValueInfoStatic( String attribute ) throws MXException, RemoteException;
   MboValueData getMboValueData( String attribute ) throws MXException, RemoteException;
   MboValueData[] getMboValueData( String[] attributes ) throws MXException, RemoteException;

   boolean isNull( String attribute ) throws MXException, RemoteException;
   String getString( String attribute ) throws MXException, RemoteException;
   long getLong( String attribute ) throws MXException, RemoteException;
   int getInt( String attribute ) throws MXException, RemoteException;
   double getDouble( String attribute ) throws MXException, RemoteException;
   float getFloat( String attribute ) throws MXException, RemoteException;
   boolean getBoolean( String attribute ) throws MXException, RemoteException;
   Date getDate( String attribute ) throws MXException, RemoteException;
   void setValue( String attribute, String value, long accessModifier ) throws MXException, RemoteException;
   void setValue( String attribute, long value, long accessModifier ) throws MXException, RemoteException;
   void setValue( String attribute, double value, long accessModifier ) throws MXException, RemoteException;
   void setValue( String attribute, boolean value, long accessModifier ) throws MXException, RemoteException;
   void setValue( String attribute, Date value, long accessModifier ) throws MXException, RemoteException;
   void setValue( String attribute, String value ) throws MXException, RemoteException;
   void setValue( String attribute, long value ) throws MXException, RemoteException;
   void setValue( String attribute, double value ) throws MXException, RemoteException;
   void setValue( String attribute, boolean value ) throws MXException, RemoteException;
   void setValue( String attribute, Date value ) throws MXException, RemoteException;
   void setValueNull( String attribute ) throws MXException, RemoteException;
   void setValueNull( String attribute, long accessModifier ) throws MXException, RemoteException;
   MboSetRemote getList( String attribute ) throws MXException, RemoteException;
   void validate() throws MXException, RemoteException;
   void generateAutoKey() throws MXException, RemoteException;
   java.util.Hashtable validateAttributes() throws MXException, RemoteException;

   MboSetRemote getMboSet( String name ) throws MXException, RemoteException;
   MboSetRemote getMboSet( String name, String objectName ) throws MXException, RemoteException;
   MboSetRemote getMboSet( String name, String objectName, String where ) throws MXException, RemoteException;

   void delete() throws MXException, RemoteException;
   void delete( long accessModifier ) throws MXException, RemoteException;
   void undelete() throws MXException, RemoteException;
   MboRemote duplicate() throws MXException, RemoteException;
   MboRemote copy() throws MXException, RemoteException;
   MboRemote copy( MboSetRemote target ) throws MXException, RemoteException;
   MboRemote copy( MboSetRemote target, long accessModifier ) throws MXException, RemoteException;
   void copyValue( MboRemote source, String[] sourceAttrs, String[] targetAttrs, long flags ) throws MXException, RemoteException;
   void startCheckpoint() throws MXException, RemoteException;
   void rollbackToCheckpoint() throws MXException, RemoteException;
}
