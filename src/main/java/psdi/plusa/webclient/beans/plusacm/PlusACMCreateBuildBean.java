package psdi.plusa.webclient.beans.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * This bean is simple, just to support the dialog in which the build is
 * created.
 */
@SuppressWarnings("serial")	// keep from having to define serialVersionUID variable
public class PlusACMCreateBuildBean extends DataBean
{
	/**
	 * Method saves the new build and closes the dialog.
	 */
	public int validateBuild() throws RemoteException, MXException
	{
		// The new build is saved before the dialog closes, so closing cannot drop it.
		save();
		clientSession.queueEvent(new WebClientEvent("dialogclose",app.getCurrentPageId(),null,clientSession));
		
		return 1;
	}
	
	/**
	 * Method removes the new build if cancelled was selected from the dialog.
	 */
	public int removeBuild() throws MXException, RemoteException
	{
		MboSetRemote mboSet = getMboSet();
		// Cancelling deletes every row in this dialog's set, which holds only the builds added for
		// it.
		mboSet.deleteAll();
		clientSession.queueEvent(new WebClientEvent("dialogclose",app.getCurrentPageId(),null,clientSession));
		
		return 1;
	}
}
