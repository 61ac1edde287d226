/*
 * TR build item row that, like the build row, fills display fields from its configured build item
 * and takes trid from an owning TR.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.util.MXException;

public class PlusATRBuildItem extends Mbo implements PlusATRBuildItemRemote {

	public PlusATRBuildItem(MboSet ms) throws RemoteException {
		super(ms);		
	}
	
	public void init() throws MXException 
	{
        super.init();
        try
        {
            // Only model and name come from the first PLUSACMVBUILDITEM row; with no such row both
            // keep their loaded values.
            MboRemote cmvBuildItem = getMboSet("PLUSACMVBUILDITEM").getMbo(0);
            if(cmvBuildItem != null)
            {

            	setValue("model", cmvBuildItem.getString("model"), 11L);
            	setValue("name", cmvBuildItem.getString("name"), 11L);
            }
        }
        catch (RemoteException e) 
        {
            e.printStackTrace();
        }
    }
	
	public void add() throws MXException, RemoteException {
		super.add();
		
		MboRemote owner = getOwner();
		// An owner not based on PLUSATR leaves trid unset.
		if(owner == null || !owner.isBasedOn("PLUSATR"))
		{
			return;
		}
		
		setValue("trid", owner.getLong("plusatrid"), MboConstants.NOACCESSCHECK);
	}
	
	@Override
	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException,
			MXException {
		// trid is not copied, so a copy does not carry the source row's TR link.
		if(mvi.getAttributeName().equalsIgnoreCase("trid"))
			return true;
		return super.skipCopyField(mvi);
	}
	
}
