package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

/** Stand-in for the host platform's remote view of a set that has no table (dialogs). */
public interface NonPersistentMboSetRemote extends MboSetRemote
{
   MboRemote setup() throws MXException, RemoteException;
}
