/*
 * TR category row. It links to its owning TR when added, rejects at save a second row with the
 * same category and expression in its set, and is copied without its expression or TR link.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.MboValueInfoStatic;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusATRCat extends Mbo implements PlusATRCatRemote {

	public PlusATRCat(MboSet ms) throws RemoteException {
		super(ms);
	}

	public void add() throws MXException, RemoteException {
		super.add();

		MboRemote owner = getOwner();
		if (owner == null || !owner.isBasedOn("PLUSATR")) {
			return;
		}
		
		setValue("trid", owner.getLong("plusatrid"), MboConstants.NOACCESSCHECK);
	}

	protected void save() throws MXException, RemoteException 
	{
		// Checked only against rows loaded in this set, skipping deleted rows and itself by unique
		// id. Example: two rows with catid 5 and the same srexpression fail with duplicatekey,
		// showing item and srexpression.
		if(!toBeDeleted())
		{
			MboSetRemote thisSet = getThisMboSet();
			for(MboRemote mbo = thisSet.moveFirst(); mbo != null; mbo = thisSet.moveNext())
			{
				if(!mbo.toBeDeleted() && mbo.getLong("catid") == getLong("catid") && 
					mbo.getString("srexpression").equals(getString("srexpression")) && 
					mbo.getUniqueIDValue() != getUniqueIDValue())
				{
					MboValueInfoStatic item = getMboValueInfoStatic("item");
					MboValueInfoStatic srexpression = getMboValueInfoStatic("srexpression");
					String errP0 = "";
					errP0 += item.getTitle() + "=" + getString("item") + ", ";
					errP0 += srexpression.getTitle() + "=" + getString("srexpression");
					throw new MXApplicationException("system", "duplicatekey", new String[] {errP0});
				}
			}
		}
	
		super.save();
	}

	public MboRemote duplicate() throws MXException, RemoteException
    {
		// A zombie record is refused; otherwise the copy follows skipCopyField.
		if(isZombie())
		{
			throw new MXApplicationException("plusatr", "zombieRecord");
		}
        return copy();
    }
	
	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException,MXException 
    {
        String s = mvi.getAttributeName();
        // Returning false for every other attribute copies it without consulting the base class.
        if (s.equalsIgnoreCase("srexpression") || s.equalsIgnoreCase("trid")) 
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
