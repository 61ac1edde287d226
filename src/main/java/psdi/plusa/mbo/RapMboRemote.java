package psdi.plusa.mbo;

import java.rmi.RemoteException;
import java.sql.Connection;

import psdi.mbo.MboRemote;
import psdi.security.UserInfo;

/** Remote view of RapMbo: the business object with its own connection. */
public interface RapMboRemote extends MboRemote {
    Connection rapDBConnection() throws RemoteException;
    UserInfo rapUserInfo() throws RemoteException;
}
