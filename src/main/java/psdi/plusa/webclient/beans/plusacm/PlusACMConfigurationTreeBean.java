package psdi.plusa.webclient.beans.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.app.plusacm.PlusACMBuildRemote;
import psdi.plusa.app.plusacm.PlusACMModelRemote;
import psdi.plusa.webclient.beans.common.PlusATreeControlBean;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * The model has to be established from the configuration hierarchy. We need to
 * be able to track that change and update the model MBO accordingly. The
 * selected build is also updated from the selected configuration.
 */
@SuppressWarnings("serial")	// keep from having to define serialVersionUID variable
public class PlusACMConfigurationTreeBean extends PlusATreeControlBean
{
	/**
	 * Select the node and update the flags of the selected build from the
	 * selected configuration.
	 */
	@Override
    public int selectnode() throws MXException, RemoteException
	{
		int retval = super.selectnode();
		
		MboSetRemote mboSet = getMboSet();
		
		// The build's flags follow the newly selected configuration, and only when both a
		// configuration and a build are current.
		if (mboSet.getMbo()!=null)
		{
			DataBean tds = app.getDataBean("build_tree_datasrc");
			if (tds!=null)
			{
				MboRemote cmBuild = tds.getMbo();
				if (cmBuild!=null)
				{
					((PlusACMBuildRemote)cmBuild).updateFlags(mboSet.getMbo());
				}
			}
		}
		
		return retval;
	}
	
	
	@Override
    public void updateSelectedDataSrc(String dsname)
	{
		super.updateSelectedDataSrc(dsname);
		// An empty property means there is no selected node data source, and the model is left
		// unchanged.
		String selectedDS = clientSession.getCurrentEventHandler().getProperty("selectednodedatasrc");
		
		if (selectedDS.equals("") == false)
		{
			DataBean ds = clientSession.getDataBean(selectedDS);
			
			try
			{
				MboRemote mbo = ds.getMbo(0);
				if (mbo != null)
				{
					MboRemote mboParent = mbo.getOwner();
					// The selected configuration is passed to the model only when its owner is a
					// PLUSACMMODEL record.
					if ((mboParent != null) && (mboParent.isBasedOn("PLUSACMMODEL") == true))
					{
						((PlusACMModelRemote) mboParent).setCMConfig(mbo);
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				if (ex instanceof MXException)
				{
					MXException mxe = (MXException)ex;
					clientSession.showMessageBox(clientSession.getCurrentEvent(), mxe.getErrorGroup(), mxe.getErrorKey(), mxe.getParameters());
				}
			}
		}
	}
}
