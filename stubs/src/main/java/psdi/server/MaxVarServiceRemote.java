package psdi.server;

import java.rmi.RemoteException;

import psdi.util.MXException;

/** Stand-in for the host platform's settings service over MAXVARS (MXServer.lookup("MAXVARS")). */
public interface MaxVarServiceRemote
{
   String getString( String varName, String orgOrSite ) throws MXException, RemoteException;

   int getInt( String varName, String orgOrSite ) throws MXException, RemoteException;

   boolean getBoolean( String varName, String orgOrSite ) throws MXException, RemoteException;
}
