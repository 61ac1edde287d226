package psdi.app.pm;

import java.rmi.RemoteException;

import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

/** Stand-in for the host platform's PM remote interface. */
public interface PMRemote extends StatefulMboRemote
{
   void generateAutoKey() throws MXException, RemoteException;
}
