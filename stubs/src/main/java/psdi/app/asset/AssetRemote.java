package psdi.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/** Stand-in for the host platform's asset record interface: status change and work generation. */
public interface AssetRemote extends MboRemote
{
   void canChangeMaxStatus( String status ) throws MXException, RemoteException;

   void changeMaxStatus( String status, Date date, String memo ) throws MXException, RemoteException;

   void autoWogen() throws MXException, RemoteException;
}
