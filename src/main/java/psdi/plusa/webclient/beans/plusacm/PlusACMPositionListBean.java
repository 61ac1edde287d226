package psdi.plusa.webclient.beans.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.app.plusacm.PlusACMBuildRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;
import psdi.webclient.system.runtime.WebClientRuntime;

/**
 * This bean exists to ensure that when the revision context is changed in the
 * list on the 'position rules' page that the tree refresh occurs correctly.
 * As this is a list and not a tree this is required to ensure the refresh
 * looks correct.
 */
@SuppressWarnings("serial")	// keep from having to define serialVersionUID variable
public class PlusACMPositionListBean extends DataBean
{
	/**
	 * Used to set the property of the data bean
	 * 
	 * @return    Integer value for completing action.
	 * @throws    RemoteException    If there is an error accessing the remote 
	 *                               method.
	 * @throws    MXException        If there is an error executing the method.
	 * @see       psdi.webclient.system.beans.DataBean#setvalue()
	 */
	@Override
    public int setvalue() throws MXException, RemoteException
	{
		super.setvalue();
		
		// The request can name which control property holds the attribute. Otherwise dataattribute
		// is read.
		String attribute = clientSession.getRequest().getParameter("property");
		if (WebClientRuntime.isNull(attribute))
		{
			attribute = "dataattribute";
		}
		
		String val = clientSession.getCurrentEventHandler().getProperty(attribute);
		// Only a change to revisioncontext resets the position rule trees. Other fields just set
		// their value.
		if (val.equalsIgnoreCase("revisioncontext")==true)
		{
			DataBean dataBean = app.getDataBean("position_sysonsys_vtree");
			if (dataBean!=null)
			{
				dataBean.reset();
			}
			
			dataBean = app.getDataBean("items_sysonsys_vtree");
			if (dataBean!=null)
			{
				dataBean.reset();
			}
			
			dataBean = app.getDataBean("pm_sysonsys_vtree");
			if (dataBean!=null)
			{
				dataBean.reset();
			}
			
			dataBean = app.getDataBean("formulas_sysonsys_vtree");
			if (dataBean!=null)
			{
				dataBean.reset();
			}
			
			dataBean = app.getDataBean("labels_sysonsys_vtree");
			if (dataBean!=null)
			{
				dataBean.reset();
			}
			
			dataBean = app.getDataBean("position_variations_tree");
			if (dataBean!=null)
			{
				dataBean.reset();
			}
			
			dataBean = app.getDataBean("items_variations_tree");
			if (dataBean!=null)
			{
				dataBean.reset();
			}
			
			dataBean = app.getDataBean("pm_variations_tree");
			if (dataBean!=null)
			{
				dataBean.reset();
			}
			
			dataBean = app.getDataBean("formulas_variations_tree");
			if (dataBean!=null)
			{
				dataBean.reset();
			}
			
			dataBean = app.getDataBean("labels_variations_tree");
			if (dataBean!=null)
			{
				dataBean.reset();
			}
			
			dataBean = app.getDataBean("xitem_vtree");
			if (dataBean!=null)
			{
				dataBean.reset();
			}
			
			dataBean = app.getDataBean("variations_tree");
			if (dataBean!=null)
			{
				MboRemote mbo = dataBean.getMbo();
				if (mbo==null)
				{
					// When the configuration tree has no current row, its first row supplies the
					// flags.
					mbo = dataBean.getMboSet().getMbo(0);
				}
				if (mbo!=null)
				{
					int i=0;
					MboSetRemote buildSet = this.getMboSet();
					MboRemote buildMbo = buildSet.getMbo(i);
					// Every build in this list gets its flags from the same configuration. The
					// loop stops when getMbo(i) returns null.
					while (buildMbo!=null)
					{
						((PlusACMBuildRemote)buildMbo).updateFlags(mbo);
						i++;
						buildMbo = buildSet.getMbo(i);
					}
				}
			}
			
			// The two gototab events run in order, so the page passes through tab "aaa" and ends
			// on the position rules tab.
			clientSession.queueEvent(new WebClientEvent("gototab",clientSession.getCurrentAppId(),"aaa",clientSession));
			clientSession.queueEvent(new WebClientEvent("gototab",clientSession.getCurrentAppId(),"positionrules",clientSession));
		}
		
		return 1;
	}
}
