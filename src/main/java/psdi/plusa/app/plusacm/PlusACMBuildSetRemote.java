/*
 * Hierarchical set contract adding one setup call that takes an owner row, a build row, an int
 * type and a pattern.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import psdi.mbo.MboRemote;
import psdi.plusa.mbo.RapHierarchicalMboSetRemote;
import psdi.util.MXException;

public interface PlusACMBuildSetRemote extends RapHierarchicalMboSetRemote {
	public void setupNewBuild(MboRemote ownerMbo, MboRemote build, int type, String lcnPattern) throws MXException, RemoteException;
}
