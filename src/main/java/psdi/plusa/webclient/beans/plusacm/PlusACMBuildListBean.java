package psdi.plusa.webclient.beans.plusacm;

import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.Hashtable;

import psdi.plusa.app.plusacm.PlusACMBuildRemote;
import psdi.plusa.webclient.beans.common.PlusAVTSrcDataBean;
import psdi.util.MXException;

/**
 * This tree bean class establishes the display string updates so that when a
 * value is set on the datasource, the tree will display the correct
 * information.
 */
@SuppressWarnings("serial")	// keep from having to define serialVersionUID variable
public class PlusACMBuildListBean extends PlusAVTSrcDataBean
{
	
	/**
	 * Keyed by build id, formatted as in setvalue. A later update to the same build replaces the
	 * earlier line.
	 */
	private Hashtable<String, String> dispLineUpdates = new Hashtable<String, String>();

	public PlusACMBuildListBean()
	{
		super();
	}
	
	/**
	 * Sets the value and records the updated display line of the build.
	 */
	@Override
    public int setvalue() throws MXException, RemoteException 
	{
		super.setvalue();
		
		// The pattern "#0" gives digits with no grouping or decimals, so 12345 becomes "12345", a
		// stable key.
		DecimalFormat fmt = new DecimalFormat("#0");
		addDisplayLineUpdate(fmt.format(getMbo().getLong("plusacmbuildid")), 
				((PlusACMBuildRemote)getMbo()).displayLine());
		
		return 1;
	}
	
	private void addDisplayLineUpdate(String id, String displayLine)
	{
		dispLineUpdates.put(id, displayLine);
	}

	@Override
    public Hashtable<String, String> getDisplayLineUpdates()
	{
		// This returns the live table, so callers see every update made so far.
		return dispLineUpdates;
	}
}
