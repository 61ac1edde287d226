package psdi.plusa.webclient.beans.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * Table bean that resets the PLUSACMAPPLE set of the current record before initializing.
 */
public class PlusACMRulesTableBean extends DataBean {
	
	/**
	 * The app bean must have a current record. PLUSACMAPPLE is reset before super.initialize so
	 * the table starts from a fresh set.
	 */
	protected void initialize() throws MXException, RemoteException {
		MboSetRemote appleSet = app.getAppBean().getMbo().getMboSet("PLUSACMAPPLE");
		if(appleSet !=null) {
			appleSet.reset();
		}
		super.initialize();
	}
	
}
