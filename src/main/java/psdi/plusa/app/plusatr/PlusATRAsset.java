/*
 * Stateful record that links an asset to a PlusATR record. Status changes go through
 * PlusATRAssetStatusHandler, history goes to PLUSATRASSETSTAT, and statuses come from the
 * PLUSATRASSETSTATUS list. A new record under a PlusATRRemote owner takes the owner's plusatrid as
 * trid. An existing record whose internal status is COMPLETE gets flag 128L on moc.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXException;

public class PlusATRAsset extends StatefulMbo implements PlusATRAssetRemote
{
	
	public PlusATRAsset(MboSet mboset) throws RemoteException 
	{
		super(mboset);
	}
	
	public void init() throws MXException
	{
        super.init();

		// Only records loaded from storage are checked, so new records skip the status lookup.
		if (!this.toBeAdded())
		{
			try
			{
				// The internal status is compared, so a renamed external synonym of COMPLETE still
				// matches.
				if (getInternalStatus().equalsIgnoreCase("COMPLETE"))
				{
					setFieldFlag("moc", 128L, true);
				}
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void add() throws MXException, RemoteException
	{
		super.add();
        MboRemote owner = this.getOwner();
        // With no owner, or an owner of another type, trid stays as super.add left it.
        if(owner != null && owner instanceof PlusATRRemote)
            this.setValue("trid", owner.getLong("plusatrid"), MboConstants.NOACCESSCHECK);
	}

	
	protected StatusHandler getStatusHandler()
	{
		return new PlusATRAssetStatusHandler(this);
	}

	protected MboSetRemote getStatusHistory() throws MXException, RemoteException
	{
		return getMboSet("PLUSATRASSETSTAT");
	}

	public String getStatusListName()
	{
		return "PLUSATRASSETSTATUS";
	}
	
}
