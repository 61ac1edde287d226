/*
 * TR build row that fills its display fields from its configured build and links itself to the
 * owning TR when added.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.util.MXException;

public class PlusATRBuild extends Mbo implements PlusATRBuildRemote {

	public PlusATRBuild(MboSet ms) throws RemoteException {
		super(ms);
	}
	
	public void init() throws MXException 
	{
        super.init();
        try
        {
            // The first PLUSACMVBUILD row, if any, supplies model, variation, name, position and
            // item. A RemoteException is printed and swallowed, so init still completes with those
            // fields unset.
            MboRemote cmvBuild = getMboSet("PLUSACMVBUILD").getMbo(0);
            if(cmvBuild != null)
            {
            	setValue("model", cmvBuild.getString("model"), 11L);
            	setValue("variation", cmvBuild.getString("variation"), 11L);
            	setValue("name", cmvBuild.getString("name"), 11L);
            	setValue("position", cmvBuild.getString("position"), 11L);
            	setValue("item", cmvBuild.getString("item"), 11L);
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
		if(owner == null || !owner.isBasedOn("PLUSATR"))
		{
			return;
		}
		
		setValue("trid", owner.getLong("plusatrid"), MboConstants.NOACCESSCHECK);
	}

	@Override
	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException,
			MXException {
		// trid is excluded from copies, so a copied row does not keep the source row's TR link.
		if(mvi.getAttributeName().equalsIgnoreCase("trid"))
			return true;
		return super.skipCopyField(mvi);
	}
}
