package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXException;

/** Stand-in for the host platform's remote view of a business object with a status (StatefulMbo). */
public interface StatefulMboRemote extends MboRemote
{
   String getInternalStatus() throws MXException, RemoteException;

   String getStatusListName() throws RemoteException;

   void changeStatus( String status, Date date, String memo, long accessModifier ) throws MXException, RemoteException;

   void changeMaxStatus( String internalStatus, Date date, String memo ) throws MXException, RemoteException;

   void changeMaxStatus( String internalStatus, Date date, String memo, long accessModifier ) throws MXException, RemoteException;

   MboSetRemote getValidStatusList() throws MXException, RemoteException;
}
