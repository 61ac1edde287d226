package psdi.plusa.webclient.beans.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusACMPositionRulesBean extends DataBean {
	
	/**
     * Method highlightrow does special processing for the
     * "PlusACMPositionRulesBean" object..
     */
    public int highlightrow() throws MXException {
    	// The two gototab events are queued in this order so the session ends on the positionrules
    	// tab after the row is highlighted.
    	int rc = super.highlightrow();
    	clientSession.queueEvent(new WebClientEvent("gototab", clientSession.getCurrentAppId(), "aaa", clientSession));
    	clientSession.queueEvent(new WebClientEvent("gototab", clientSession.getCurrentAppId(), "positionrules", clientSession));
    	return rc;
    }
    
    /**
     * Before the set is returned, the build bean is re-queried whenever its current record does
     * not belong to the current model.
     */
    public MboSetRemote getMboSet() throws MXException, RemoteException {
		MboRemote appMbo = app.getAppBean().getMbo();
		if(appMbo != null && appMbo.isBasedOn("PLUSACMMODEL")) {
			DataBean buildBean = app.getDataBean("build_tree_datasrc");
			if(buildBean != null) {
				// check to see if the builds set has been changed.
				// If the user selected another buildid on the build table,
				// this would reset the positionrulesbean or positionrulesitemsbean to use new qbe
				MboRemote mbo = buildBean.getMbo();
				// Runs when the build bean has no current record or its modelid differs from the
				// model's unique id.
				if(mbo == null || mbo.getLong("modelid") != appMbo.getUniqueIDValue()) {
					clientSession.queueEvent(new WebClientEvent("gototab", clientSession.getCurrentAppId(), "buildhierarchy", clientSession));
					clientSession.queueEvent(new WebClientEvent("gototab", clientSession.getCurrentAppId(), "positionrules", clientSession));
					// The reset must come before row 0 is read, so the QBE id is taken from the
					// reloaded set.
					app.getDataBean("build_tree_datasrc").reset();
					app.getDataBean("build_tree_datasrc").setCurrentRow(0);
					buildBean.setQbe("plusacmbuildid",Long.toString(app.getDataBean("build_tree_datasrc").getMbo().getUniqueIDValue()));
					// A second reset applies the plusacmbuildid QBE; row 0 is then the filtered
					// build.
					buildBean.reset();
					buildBean.setCurrentRow(0);
				}
			}
		}
		return super.getMboSet();
	}
	
	
	
	/* Returns null instead of failing with a NullPointerException
	   when the table data is no longer available.
	 */
   @Override
    public synchronized MboValueData getMboValueData( int row, String attribute) throws MXException, RemoteException
    {
        MboValueData mboValueData = null;
        try
        {
            mboValueData = super.getMboValueData( row, attribute);
        }
        catch ( NullPointerException nullPtrEx)
        {
            // Only a null tableData turns the exception into a null result; any other
            // NullPointerException is rethrown unchanged.
            if (tableData == null)
            {
                mboValueData = null;
            }
            else 
            {
                throw nullPtrEx;
            }                
        }
        
        return mboValueData;
    }
}
