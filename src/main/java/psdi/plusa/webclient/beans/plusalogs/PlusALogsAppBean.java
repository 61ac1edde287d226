/*
 * Application bean that, before the standard initialization, points quick find at the PLUSALOGTRIP
 * set, tags it with the current app ID in upper case and limits it by the app's where clause when
 * one is set.
 */
package psdi.plusa.webclient.beans.plusalogs;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.beans.AppBean;

/**
 * Bean Class for PlusALogs App Bean.
 */
public class PlusALogsAppBean extends AppBean {

	public PlusALogsAppBean() {
		super();
	}
	
	protected void initialize() throws MXException, RemoteException {
		// set app for general quickfind behaviour
		MXSession ms = getMXSession();
		if(ms != null) {
			quickFindRemote = ms.getMboSet("PLUSALOGTRIP");			
			quickFindRemote.setApp(clientSession.getCurrentAppId().toUpperCase());
			 if (quickFindRemote != null && appWhere != null){
	            try
	            {	            	
	            	quickFindRemote.setAppWhere(appWhere);
	            }
	            catch (RemoteException re)
	            { 
	            	// A remote failure here is passed to handleRemoteException, and initialization
	            	// still continues.
	            	handleRemoteException(re);
	            }
	        }
		}	
		super.initialize();

	}
	
	
}
