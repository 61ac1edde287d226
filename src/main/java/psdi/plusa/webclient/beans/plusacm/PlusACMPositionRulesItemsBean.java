/*
 * Keeps the beans shown next to a position-rules item list in step with it: after initialization
 * and before each row highlight, it reloads or resets the beans tied to the current application.
 * Which beans are touched depends on the application ID, and any bean the application doesn't
 * define is skipped.
 */
package psdi.plusa.webclient.beans.plusacm;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusACMPositionRulesItemsBean extends PlusACMPositionRulesBean {

	@Override
	protected void initialize() throws MXException, RemoteException {
		super.initialize();
		
		refreshAssociatedContent();

	}
	
	/**
     * Method highlightrow does special processing for the
     * "PlusACMPositionRulesBean" object..
     */
    public int highlightrow(int row) throws MXException {
    	// Refreshes before super.highlightrow(row) so the related tables are already reset when
    	// the row changes; this takes a row argument, so it overloads the inherited no-argument
    	// highlightrow rather than replacing it.
    	refreshAssociatedContent();
    	return super.highlightrow(row);
    }
    
    private void refreshAssociatedContent() throws MXException {
        String id = app.getId(); 
        if (id != null) {
          if (id.equals("plusacm")) {
        	DataBean higherBean = app.getDataBean("higher_part_table");
        	if (higherBean != null) {
        		higherBean.reloadTable();
        	}

        	DataBean xitemsBean = app.getDataBean("xitem_vtree");
        	if (xitemsBean != null) {
        		xitemsBean.reset();
        	}
        	clientSession.queueEvent(new WebClientEvent("refreshtree", "items_variations_tree", "items_variations_tree", clientSession));
          } else if(id.equals("plusaasset")){
        	 DataBean platformSystemsBean = app.getDataBean("plusarules_higher_part_table");
        	 if (platformSystemsBean != null) {
        		 platformSystemsBean.reloadTable();
        	 }

        	 DataBean platformSystemsItemsBean = app.getDataBean("plusarules_xitem_vtree");
        	 if (platformSystemsItemsBean != null) {
        		 platformSystemsItemsBean.reset();
        	 }
          }
        }
      }  
    
}
