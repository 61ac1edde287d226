/*
 * Remote row contract adding one void call that takes a whole set of rows.
 */
package psdi.plusa.app.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface PlusAMasterPMRemote extends MboRemote {
	void createAssociatedPMs(MboSetRemote assets) throws MXException, RemoteException;
}
