/*
 * Base data bean for tree node update sources; this default supplies no display-line updates.
 */
package psdi.plusa.webclient.beans.common;

import java.util.Hashtable;

import psdi.webclient.system.beans.DataBean;

public class PlusAVTSrcDataBean extends DataBean
{
	public PlusAVTSrcDataBean()
	{
		super();
	}

	public Hashtable<String, String> getDisplayLineUpdates () {
		return null;
	}
	
}
