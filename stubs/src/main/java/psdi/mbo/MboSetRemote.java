/*
 * Declares only some of the platform interface's methods and, unlike that interface, does not
 * extend java.rmi.Remote, even though each method here still declares RemoteException.
 */
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.security.UserInfo;
import psdi.txn.MXTransaction;
import psdi.util.MXException;

/** Stand-in for the host platform's remote view of a set of business objects (implemented by MboSet). */
public interface MboSetRemote
{
   String getName() throws RemoteException;
   UserInfo getUserInfo() throws RemoteException;
   psdi.security.ProfileRemote getProfile() throws RemoteException;
   MboSetInfo getMboSetInfo() throws RemoteException;
   MboRemote getOwner() throws RemoteException;
   void setOwner( MboRemote owner ) throws MXException, RemoteException;
   String getRelationName() throws MXException, RemoteException;
   void setRelationName( String name ) throws MXException, RemoteException;
   void setRelationship( String where ) throws MXException, RemoteException;
   void setWhere( String where ) throws MXException, RemoteException;
   void setOrderBy( String orderBy ) throws MXException, RemoteException;
   void setQbe( String attribute, String value ) throws MXException, RemoteException;
   void resetQbe() throws MXException, RemoteException;
   String getCompleteWhere() throws MXException, RemoteException;
   String getApp() throws RemoteException;
   void setApp( String app ) throws RemoteException;
   void setAppWhere( String where ) throws MXException, RemoteException;
   void reset() throws MXException, RemoteException;
   void close() throws MXException, RemoteException;
   int count() throws MXException, RemoteException;
   boolean isEmpty() throws MXException, RemoteException;
   MboRemote getMbo() throws RemoteException;
   MboRemote getMbo( int index ) throws MXException, RemoteException;
   MboRemote moveFirst() throws MXException, RemoteException;
   MboRemote moveNext() throws MXException, RemoteException;
   MboRemote moveLast() throws MXException, RemoteException;
   MboRemote moveTo( int index ) throws MXException, RemoteException;
   int getCurrentPosition() throws RemoteException;
   MboRemote getMboForUniqueId( long id ) throws MXException, RemoteException;
   MboRemote getZombie() throws RemoteException;
   String getDefaultValue( String attribute ) throws MXException, RemoteException;
   MboValueInfoStatic getMboValueInfoStatic( String attribute ) throws MXException, RemoteException;
   MboValueData[][] getMboValueData( int start, int count, String[] attributes ) throws MXException, RemoteException;
   MboRemote add() throws MXException, RemoteException;
   MboRemote add( long accessModifier ) throws MXException, RemoteException;
   MboRemote addAtEnd() throws MXException, RemoteException;
   MboRemote addAtEnd( long accessModifier ) throws MXException, RemoteException;
   MboRemote addAtIndex( long accessModifier, int index ) throws MXException, RemoteException;
   void remove( MboRemote mbo ) throws MXException, RemoteException;
   void deleteAll() throws MXException, RemoteException;
   void deleteAll( long accessModifier ) throws MXException, RemoteException;
   void undeleteAll() throws MXException, RemoteException;
   void copy( MboSetRemote target ) throws MXException, RemoteException;
   void save() throws MXException, RemoteException;
   boolean toBeSaved() throws RemoteException;
   void setFlag( long flag, boolean on ) throws RemoteException;
   boolean isFlagSet( long flag ) throws RemoteException;
   void setAutoKeyFlag( boolean on ) throws RemoteException;
   void setMXTransaction( MXTransaction txn ) throws RemoteException;
   MXTransaction getMXTransaction() throws RemoteException;
   Vector getSelection() throws MXException, RemoteException;
   void select( int index ) throws MXException, RemoteException;
   double sum( String attribute ) throws MXException, RemoteException;
   double max( String attribute ) throws MXException, RemoteException;
}
