/*
 * Refreshes each row from its CM item as the bean initializes, by walking the bean's set and
 * calling updateFromCMItem on every record.
 */
package psdi.plusa.webclient.beans.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plusa.app.plusasa.PlusASAAssetCatRemote;
import psdi.plusa.app.plusasa.PlusASAAssetCatSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusAViewCMItemChangeHistoryTableBean extends DataBean
{
	protected void initialize() throws MXException, RemoteException
	{
		super.initialize();
	    // The cast assumes the bean is bound to a set of PlusASAAssetCat objects; any other set
	    // type throws ClassCastException here.
	    PlusASAAssetCatSetRemote caxSet = (PlusASAAssetCatSetRemote)getMboSet();
	    PlusASAAssetCatRemote amc = null;
	    for (MboRemote mbo = caxSet.moveFirst(); mbo != null; mbo = caxSet.moveNext())
		{
		    amc = (PlusASAAssetCatRemote)mbo;
		    amc.updateFromCMItem();
		}
	}
}
