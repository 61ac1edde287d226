/*
 * Preventive-maintenance app bean whose save first rejects a record that has no asset number. If
 * reading the record raises a RemoteException, the stack trace is printed and the standard save
 * still runs.
 */
package psdi.plusa.webclient.beans.pm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.pm.PMAppBean;

public class PlusAPMAppBean extends PMAppBean {
	@Override
	public synchronized void save() throws MXException {
		try {
			MboRemote pmMbo = this.getMbo();
			if (pmMbo != null && pmMbo.isNull("assetnum")) {
				throw new MXApplicationException("plusapm", "assetnumRequired");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		super.save();
	}
}
