/*
 * Restricts this bean's rows to the site of the application's current record, by setting a siteid
 * query condition after normal initialization, but only when that record is based on ASSET.
 */
package psdi.plusa.webclient.beans.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusASiteFilterBean extends DataBean
{
	protected void initialize() throws MXException, RemoteException
	{
		super.initialize();
		MboRemote thisMbo = app.getAppBean().getMbo();
		if (thisMbo != null)
		{
			if (thisMbo.isBasedOn("ASSET"))
			{
				setQbe("siteid", thisMbo.getString("siteid"));
			}
		}
	}

}
