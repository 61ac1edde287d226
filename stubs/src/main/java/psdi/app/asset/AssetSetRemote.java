package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/** Stand-in for the host platform's asset set interface: moving assets. */
public interface AssetSetRemote extends MboSetRemote
{
   void moveAsset() throws MXException, RemoteException;
}
