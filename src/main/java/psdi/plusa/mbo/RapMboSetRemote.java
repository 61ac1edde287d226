package psdi.plusa.mbo;

import java.rmi.RemoteException;
import java.sql.Connection;

import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;

/** Remote view of RapMboSet: the set with its own connection. */
public interface RapMboSetRemote extends MboSetRemote {
    Connection rapDBConnection() throws RemoteException;
    UserInfo rapUserInfo() throws RemoteException;
}
