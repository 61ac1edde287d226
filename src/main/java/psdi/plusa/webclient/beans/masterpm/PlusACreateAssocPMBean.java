/*
 * Creates the associated PMs for the parent master PM from this bean's set, then saves the parent
 * so they are committed in one step.
 */
package psdi.plusa.webclient.beans.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.plusa.app.masterpm.PlusAMasterPMRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusACreateAssocPMBean extends DataBean
{
	public int execute() throws MXException, RemoteException
	{
		MboSetRemote caxMasterPMSet = getMboSet();
		
		PlusAMasterPMRemote mpm = (PlusAMasterPMRemote)parent.getMbo();
		mpm.createAssociatedPMs(caxMasterPMSet);
		
		// The save runs only if createAssociatedPMs did not throw, and the method then returns 1.
		parent.save();
		
		return 1;
	}
}
