package psdi.security;

import java.rmi.RemoteException;

import psdi.util.MXException;

/** Stand-in for the host platform's profile of a user: rights to application options, default site and item set. */
public interface ProfileRemote
{
   boolean getAppOptionAuth( String app, String optionName, String siteid ) throws MXException, RemoteException;

   String getDefaultSite() throws MXException, RemoteException;

   String getInsertItemSet() throws MXException, RemoteException;
}
