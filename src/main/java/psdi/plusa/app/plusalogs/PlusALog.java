/*
 * Remote row contract adding two void calls: one takes an entry row and the other takes no
 * arguments.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusALog extends MboRemote {
	void queueQualEvaluation(MboRemote entry) throws RemoteException, MXException;

	void evaluateQualLogs() throws RemoteException, MXException;
}
