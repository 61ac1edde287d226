package psdi.plusa.webclient.beans.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * Table bean that resets the PLUSACMAPPLE set of the current record before initializing.
 */
public class PlusACMRulesTableBean extends DataBean {
	
	/**
	 * PLUSACMAPPLE of the app bean's current record, if there is one, is reset before
	 * super.initialize so the table starts from a fresh set.
	 */
	protected void initialize() throws MXException, RemoteException {
		MboRemote model = app.getAppBean().getMbo();
		MboSetRemote appleSet = model == null ? null : model.getMboSet("PLUSACMAPPLE");
		if(appleSet !=null) {
			appleSet.reset();
		}
		super.initialize();
	}
	
}
