package psdi.app.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/** Stand-in for the host platform's master PM meter remote interface. */
public interface MasterPMMeterRemote extends MboRemote
{
   boolean isMeterAttachedToAssetOrLocation( String assetnum, String location ) throws MXException, RemoteException;
}
