/*
 * When a row of this table is highlighted, the bean queues tab changes on the plusarules_viewtabs
 * container so the tab whose id matches this bean gets focus.
 */
package psdi.plusa.webclient.beans.asset;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusAAssetCMRulesTableBean extends DataBean
{

	public int highlightrow() throws MXException
	{

		int srtnRetVal = super.highlightrow();

		// We set focus on the related tab for this table.
		clientSession.queueEvent(new WebClientEvent("gototab", "plusarules_viewtabs", "aaa", clientSession));
		// The jump to tab aaa is queued first, so this table's tab is the last tab event queued.
		clientSession.queueEvent(new WebClientEvent("gototab", "plusarules_viewtabs", this.getId(), clientSession));

		return srtnRetVal;
	}

	
}
