/*
 * Tree bean for system-on-system rules that, after each checkbox toggle, sends the user to the aaa
 * tab and then to the positionrules tab.
 */
package psdi.plusa.webclient.beans.plusacm;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * BeanClass for the tree system onto systems bean for the PLUSACM application.
 *
 */
public class PlusACMSysOnSysTreeBean extends PlusACMPositionRulesTreeBean {
	public void toggleCheckbox(String key) throws MXException, RemoteException {
		super.toggleCheckbox(key);
		// positionrules is queued second, so it is the last tab requested.
		clientSession.queueEvent(new WebClientEvent("gototab", clientSession.getCurrentAppId(), "aaa", clientSession));
		clientSession.queueEvent(new WebClientEvent("gototab", clientSession.getCurrentAppId(), "positionrules", clientSession));
    }
	
}
