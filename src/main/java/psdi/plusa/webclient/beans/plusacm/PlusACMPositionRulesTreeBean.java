package psdi.plusa.webclient.beans.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.webclient.beans.common.PlusATreeControlBean;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusACMPositionRulesTreeBean extends PlusATreeControlBean {
    public MboSetRemote getMboSet() throws MXException, RemoteException {
    	// The app bean must be a PlusACMAppBean, or this cast throws. It is marked init-completed
    	// on every call, before any check.
    	PlusACMAppBean appBean = (PlusACMAppBean)app.getAppBean();
    	appBean.setInitCompleted();
		MboRemote appMbo = appBean.getMbo();
		// Unlike PlusACMPositionRulesBean, this bean does not check whether the record is based on
		// PLUSACMMODEL.
		if(appMbo != null) {
			DataBean buildBean = app.getDataBean("build_tree_datasrc");
			if(buildBean != null) {
				// check to see if the builds set has been changed.
				// If the user selected another buildid on the build table,
				// this would reset the positionrulesbean or positionrulesitemsbean to use new qbe
				MboRemote mbo = buildBean.getMbo();
				if(mbo == null || mbo.getLong("modelid") != appMbo.getUniqueIDValue()) {
					clientSession.queueEvent(new WebClientEvent("gototab", clientSession.getCurrentAppId(), "buildhierarchy", clientSession));
					clientSession.queueEvent(new WebClientEvent("gototab", clientSession.getCurrentAppId(), "positionrules", clientSession));
					app.getDataBean("build_tree_datasrc").reset();
					app.getDataBean("build_tree_datasrc").setCurrentRow(0);
					buildBean.setQbe("plusacmbuildid",Long.toString(app.getDataBean("build_tree_datasrc").getMbo().getUniqueIDValue()));
					buildBean.reset();
					buildBean.setCurrentRow(0);
				}
			}
		}
		return super.getMboSet();
	}
}
