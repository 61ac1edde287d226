/*
 * Refuses to add a second job plan sequence row to a record that carries a category. That means a
 * master PM with a PLUSACAXMASTERPM record, or a PM whose asset has a plusacatid. The first row
 * can always be added, and records of other types are never blocked.
 */
package psdi.plusa.webclient.beans.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusAJobPlanSequenceBean extends DataBean
{

	public int addrow() throws MXException
	{
		try {
			MboRemote currentJPJI;
			// The category checks run only when the set already holds a row.
			currentJPJI = getMboSet().getMbo(0);
			if (currentJPJI != null ) {
				MboRemote me = app.getAppBean().getMbo();
				MboRemote mboWithCat; 
				if (me.isBasedOn("MASTERPM")) {
					MboSetRemote caxMasterPMSet;
					caxMasterPMSet = me.getMboSet("PLUSACAXMASTERPM");
					mboWithCat = caxMasterPMSet.getMbo(0);
					if (mboWithCat!=null) {
						throw new MXApplicationException("plusamaspm","cannotAddJP");
					}
				} else if (me.isBasedOn("PM")) {
					// Both the PM's asset number and that asset's plusacatid must be non-null for
					// the add to be refused.
					if (!me.isNull("assetnum") && !me.isNull("ASSET.plusacatid")) {
						throw new MXApplicationException("plusamaspm","cannotAddJP");	
					}
				}
			}
		} catch (RemoteException re) {
			// Remote failures are printed and reported to the user as a generic system error.
			re.printStackTrace();
			throw new MXApplicationException("system","remoteexception");
		}
		
		return super.addrow();
	}
	
}
