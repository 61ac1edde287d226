package psdi.plusa.app.plusanewas.virtual.status;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusa.app.plusanewas.virtual.PlusNAFldAccess;
import psdi.util.MXException;

/**
 * Base of the per-status field access classes; holds the record whose fields they set.
 */
public abstract class PlusANAFldAccessAbstract implements PlusNAFldAccess {
	private MboRemote mbo;

	public PlusANAFldAccessAbstract(MboRemote mbo) {
		this.mbo = mbo;
	}

	public MboRemote getMbo() {
		return mbo;
	}

	public abstract void configureFields() throws MXException, RemoteException;
}
