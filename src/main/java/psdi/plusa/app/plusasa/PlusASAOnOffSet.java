/*
 * Supplies the set of on/off records: it creates a PlusASAOnOff object for each row and returns
 * comma-separated field lists that the hierarchical base set uses for filtering and sorting. The
 * sort labels are taken from the data dictionary titles of the label and name fields.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.plusa.mbo.RapHierarchicalMboSet;
import psdi.util.MXException;

public class PlusASAOnOffSet extends RapHierarchicalMboSet implements PlusASAOnOffSetRemote
{
	public PlusASAOnOffSet(MboServerInterface i) throws RemoteException {
		super(i);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusASAOnOff(ms);
	}

	public String getFilterFields() {
		return "label" + "," + "name";
	}
	
	//Set the sort values
	public String getSortFields() throws MXException, RemoteException {
		// This returns three comma-separated entries, and getSortPresets returns one "true" per
		// entry, so keep the counts matched when editing either string.
		return "label" + "," + "label" + "," + "name";
	}	
	
	public String getSortLabels() throws MXException, RemoteException {
		// The titles come from the static field metadata, so no current row is needed to build
		// them.
		return getMboValueInfoStatic("label").getTitle() + "," + getMboValueInfoStatic("name").getTitle();
	}

	public String getSortPresets() throws MXException, RemoteException {
		return "true" + "," + "true"  + "," + "true";
	}
}
