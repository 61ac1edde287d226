/*
 * Creates each member of this set as a PlusACMLabel, so the label add, delete and undelete logic
 * applies to every row.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusACMLabelSet extends MboSet implements PlusACMLabelSetRemote
{
	public PlusACMLabelSet(MboServerInterface mbosi) throws RemoteException
	{
		super(mbosi);
	}

	protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
	{
		return new PlusACMLabel(mboset);
	}

}
