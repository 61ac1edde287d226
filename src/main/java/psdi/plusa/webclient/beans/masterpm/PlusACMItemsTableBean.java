/*
 * Blocks adding a CM item row when the application's master PM already has more than one job plan
 * sequence record; otherwise the row is added normally.
 */
package psdi.plusa.webclient.beans.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusACMItemsTableBean extends DataBean
{

	public int addrow() throws MXException
	{
		try {
			MboSetRemote jpSeqSet;
			MboRemote mpm = app.getAppBean().getMbo();
			jpSeqSet = mpm.getMboSet("MASTERPMSEQ");
			// getMbo(1) is the second record, so a single sequence is allowed, but two or more
			// raise cmItemJPSequence.
			MboRemote currentJPJI = jpSeqSet.getMbo(1);
			if (currentJPJI != null) {
				throw new MXApplicationException("plusamaspm","cmItemJPSequence");
			}
		} catch (RemoteException re) {
			re.printStackTrace();
			throw new MXApplicationException("system","remoteexception");
		}
		
		return super.addrow();
	}
	
}
