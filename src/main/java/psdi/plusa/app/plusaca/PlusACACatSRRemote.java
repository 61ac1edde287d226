/*
 * Remote row contract adding one void, argument-less call that can fail with MXException.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;
import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusACACatSRRemote extends MboRemote {
	public void validateSRExpression() throws MXException, RemoteException;
}
