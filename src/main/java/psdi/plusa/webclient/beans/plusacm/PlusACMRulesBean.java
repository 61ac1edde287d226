package psdi.plusa.webclient.beans.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusACMRulesBean extends DataBean {
	public MboSetRemote getMboSet() throws MXException, RemoteException {
		PlusACMAppBean appBean = (PlusACMAppBean)app.getAppBean();
		appBean.setInitCompleted();
		MboRemote appMbo = appBean.getMbo();
		if(appMbo != null) {
			DataBean buildBean = app.getDataBean("build_tree_datasrc");
			if(buildBean != null) {
				// check to see if the builds set has been changed.
				// If it no longer matches the current model,
				// reset the build bean to use the new qbe
				MboRemote mbo = buildBean.getMbo();
				// The build_tree bean, not this build bean, is reset, and its first row supplies
				// the QBE id. No tab events are queued here.
				if(mbo == null || mbo.getLong("modelid") != appMbo.getUniqueIDValue()) {
					DataBean treeBean = app.getDataBean("build_tree");
					if(treeBean != null) {
						treeBean.reset();
						treeBean.setCurrentRow(0);
						MboRemote treeMbo = treeBean.getMbo();
						if(treeMbo != null) {
							buildBean.setQbe("plusacmbuildid",Long.toString(treeMbo.getUniqueIDValue()));
							buildBean.reset();
							buildBean.setCurrentRow(0);
						}
					}
				}
			}
		}
		return super.getMboSet();
	}
}
