/*
 * Set for the higher-part view. Its only override makes getMboInstance build PlusAVHigherPart
 * rows, so each record it loads has that type.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusAVHigherPartSet extends MboSet implements PlusAVHigherPartSetRemote {

	public PlusAVHigherPartSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	/**
	 * @see MboSet#getMboInstance(MboSet)
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusAVHigherPart(ms);
	}

}
