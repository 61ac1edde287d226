/*
 * Config row set with an optional distinct mode, in which every reset removes later rows that
 * repeat a model, variation and revision combination.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import java.util.ArrayList;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusACMVConfigSet extends MboSet implements PlusACMVConfigSetRemote {

	public PlusACMVConfigSet(MboServerInterface ms) throws RemoteException
	{ 
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusACMVConfig(ms);
	}

	private boolean distinct = false;

	/**
	 * Call this before reset; the flag is never cleared once set.
	 */
	public void setDistinct() throws RemoteException {
		distinct = true;
	}

	public void reset() throws MXException, RemoteException {
		super.reset();

		if (distinct){
			ArrayList seenKeys = new ArrayList();

			int count = 0;

			MboRemote plusaVconfigMbo = getMbo(count);
			while (plusaVconfigMbo != null) {
				String key = plusaVconfigMbo.getString("model") +
						"#,#" + plusaVconfigMbo.getString("variation") +
						"#,#" + plusaVconfigMbo.getString("revision");
				// After a removal the same index is read again, and count only moves forward for
				// kept rows. For example, keys A, A, B leave A and B.
				if (seenKeys.contains(key)) {
					remove(plusaVconfigMbo);
				} else {
					seenKeys.add(key);
					count++;
				}
				plusaVconfigMbo = getMbo(count);
			}
		}
	}

}
