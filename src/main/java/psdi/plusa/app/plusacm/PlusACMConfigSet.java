/*
 * Set of configuration tree nodes that creates PlusACMConfig records and supplies the tree's
 * filter and sort settings, all based on the variation field.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.plusa.mbo.RapHierarchicalMboSet;
import psdi.util.MXException;

public class PlusACMConfigSet extends RapHierarchicalMboSet implements PlusACMConfigSetRemote {

	public PlusACMConfigSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusACMConfig(ms);
	}

	/**
	 * Stays -1 until setPreviousIndex records the current position.
	 */
	int previousIndex = -1;
	
	public void setPreviousIndex() { previousIndex = getCurrentPosition(); }

	public int getPreviousIndex() { return previousIndex; }
	
    public String getFilterFields() {
		return "variation";
    }
    
	public String getSortFields() throws MXException, RemoteException {
		// Sort fields and presets are paired comma lists, each with two entries for variation.
		return "variation,variation";
	}

	public String getSortLabels() throws MXException, RemoteException {
			return getMboValueInfoStatic("variation").getTitle();
}

	public String getSortPresets() throws MXException, RemoteException {
		return "true,true";
	}

}
