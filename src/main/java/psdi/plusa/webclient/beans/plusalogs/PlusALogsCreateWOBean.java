/*
 * Dialog bean whose two actions turn the selected rows of the plusacwo_table set into work order
 * tasks or work orders. Each action makes sure that table bean exists, stops with a message on an
 * empty selection, does the creation as a long operation, and once that operation has completed
 * refreshes logprob_table and closes the dialog with a dialogok event. Both always return 1.
 */
package psdi.plusa.webclient.beans.plusalogs;

import java.rmi.RemoteException;

import psdi.plusa.app.ticket.PlusACMSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusALogsCreateWOBean extends DataBean {

	public int createTasks() throws MXException, RemoteException {
		DataBean woTableBean = app.getDataBean("plusacwo_table");
		// When the page has no such bean, one is built here as a child of this bean through the
		// PLUSACMWO relationship.
		if (woTableBean == null) {
			woTableBean = new DataBean();
			woTableBean.setId("plusacwo_table");
			woTableBean.setParent(this, "PLUSACMWO");
			app.getAppBean().reset();
		}

		PlusACMSetRemote woTableSet = (PlusACMSetRemote) woTableBean.getMboSet();
		// The completion check lets a call made once the long operation has completed pass,
		// whatever the selection.
		if (woTableSet.getSelection().size() == 0 && !clientSession.hasLongOpCompleted()) {
			clientSession.showMessageBox(clientSession.getCurrentEvent(),"plusalogs","logProbSelEmpty", null);
			return 1;
		}

		// The creation runs only when runLongOp returns true; the method name given is this
		// method's own.
		if (clientSession.runLongOp(this, "createTasks")) {
			woTableSet.createWOTasksForLogProb();
		}

		if (clientSession.hasLongOpCompleted()) {
			app.getDataBean("logprob_table").fireDataChangedEvent();
			app.getDataBean("logprob_table").reset();
			clientSession.queueEvent(new WebClientEvent("dialogok", clientSession.getCurrentPageId(), "", clientSession));
		}
		return 1;
	}
	
	public int createWO() throws MXException, RemoteException {
		DataBean woTableBean = app.getDataBean("plusacwo_table");
		if (woTableBean == null) {
			woTableBean = new DataBean();
			woTableBean.setId("plusacwo_table");
			woTableBean.setParent(this, "PLUSACMWO");
			app.getAppBean().reset();
		}

		PlusACMSetRemote woTableSet = (PlusACMSetRemote) woTableBean.getMboSet();
		if (woTableSet.getSelection().size() == 0 && !clientSession.hasLongOpCompleted()) {
			clientSession.showMessageBox(clientSession.getCurrentEvent(),"plusalogs","logProbSelEmpty", null);
			return 1;
		}

		if (clientSession.runLongOp(this, "createWO")) {
			woTableSet.createWOForLogProb();
		}

		if (clientSession.hasLongOpCompleted()) {
			app.getDataBean("logprob_table").fireDataChangedEvent();
			app.getDataBean("logprob_table").reset();
			clientSession.queueEvent(new WebClientEvent("dialogok", clientSession.getCurrentPageId(), "", clientSession));
		}
		return 1;
	}



}
