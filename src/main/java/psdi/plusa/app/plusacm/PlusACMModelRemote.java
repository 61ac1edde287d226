/*
 * Remote row contract with getter and setter pairs for a build row and a config row; all four
 * accessors declare only RemoteException.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import psdi.mbo.MboRemote;
import psdi.plusa.mbo.RapMboRemote;

public interface PlusACMModelRemote extends RapMboRemote {
	public MboRemote getCMBuild() throws RemoteException;

	public void setCMBuild(MboRemote cmBuildIn) throws RemoteException;

	public MboRemote getCMConfig() throws RemoteException;

	public void setCMConfig(MboRemote aCfg) throws RemoteException;
}
