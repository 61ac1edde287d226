/*
 * TR event row. It locks itself when linked to a master PM, takes trid from an owning TR, and at
 * save refuses an event that matches another in every schedule key. updateDueAtMasterPM allows the
 * master-PM link only when no other due criterion is set.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusATREvent extends Mbo implements PlusATREventRemote {

	public PlusATREvent(MboSet ms) throws RemoteException {
		super(ms);
	}
	
	public void init() throws MXException
	{
        super.init();
        try
        {
        	// Runs only for events with dueatmasterpmid set. A RemoteException is printed and then
        	// turned into a system/remoteexception error.
        	if(!isNull("dueatmasterpmid"))
        	{
        		setFieldFlag(new String[]{}, Mbo.READONLY, true);
        	}
        }
        catch (RemoteException re) 
        {
            re.printStackTrace();
            throw new MXApplicationException("system", "remoteexception");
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

	protected void save() throws MXException, RemoteException 
	{
		if(!toBeDeleted())
		{
			// A row counts as a duplicate only if all eleven attributes match as strings; for
			// example, two events alike except COUNT 100 and 200 both save. Deleted rows and the
			// row itself are skipped.
			String duplicateKey[] = {"EFFECTIVEDATE", "COMPLYBYDATE", "METERID", "COUNT", "DUEATCOUNT", "DUEATMASTERPMID", "RECURRING", "ASSETMETERID", "ASSETFROMCOUNT", "ASSETTOCOUNT", "ISINITIAL"};
			boolean duplicate;
			MboSetRemote thisSet = getThisMboSet();
			
			for(MboRemote mbo = thisSet.moveFirst(); mbo != null; mbo = thisSet.moveNext())
			{
				if(!mbo.toBeDeleted() && mbo.getUniqueIDValue() != getUniqueIDValue())
				{
					duplicate = true;
					for(int i = 0; i < duplicateKey.length; i++)
					{
						if(!mbo.getString(duplicateKey[i]).equals(getString(duplicateKey[i])))
						{
							duplicate = false;
							break;
						}
					}
					
					if(duplicate)
					{		
						throw new MXApplicationException("plusatr", "duplicateTREvent");
					}
				}
			}
		}
	
		super.save();
	}
	
	
	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException,	MXException 
	{
		if(mvi.getAttributeName().equalsIgnoreCase("trid"))
			return true;
		return super.skipCopyField(mvi);
	}
	
	public void updateDueAtMasterPM() throws RemoteException, MXException
	{
		// The PM link stays editable only when complybydate, metername and count are empty and
		// dueatcount is empty or false. Setting, for example, count to 500 clears and locks
		// dueatmasterpmid and pmnum.
		if(isNull("complybydate") && isNull("metername") && isNull("count") && 
				(isNull("dueatcount") || getBoolean("dueatcount") == false))
		{
			setFieldFlag(new String[]{"dueatmasterpmid", "pmnum"}, Mbo.READONLY, false);
		}
		else
		{
			setValueNull("dueatmasterpmid", 11L);
			setValueNull("pmnum", 11L);
			setFieldFlag(new String[]{"dueatmasterpmid", "pmnum"}, Mbo.READONLY, true);
		}
	}
}
