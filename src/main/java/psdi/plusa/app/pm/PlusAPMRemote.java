/*
 * Combines PMRemote with StatefulMboRemote and adds a generation call taking a flag and an int
 * mode, an active-date getter and setReviewed.
 */
package psdi.plusa.app.pm;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.pm.PMRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

public interface PlusAPMRemote extends PMRemote, StatefulMboRemote {
	void generateWork(boolean flag, int generateMode) throws RemoteException, MXException;

	Date getActiveDateForLFEvent() throws MXException, RemoteException;

	void setReviewed(boolean reviewed) throws RemoteException;
}
