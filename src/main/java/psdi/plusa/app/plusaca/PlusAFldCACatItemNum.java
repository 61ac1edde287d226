/*
 * Field logic for an item number on a record that also holds itemid. It resolves the item through
 * the ITEM relationship on itemid, lists only rotating items, and has the lookup fill both itemid
 * and itemnum. initValue shows the item number for the stored itemid and remembers that id, and
 * validate rolls itemid back to the remembered id when base validation fails. action clears or
 * keeps itemid, then copies the new item number onto every asset whose plusacatid equals this
 * record's plusacacatid.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldCACatItemNum extends MAXTableDomain
{
	/**
	 * Last recorded itemid, set by initValue and after each action; 0 means none, and validate
	 * then nulls itemid instead of restoring it.
	 */
	private long previousItemID = 0;

	public PlusAFldCACatItemNum(MboValue mv)
	{
		super(mv);
		super.setRelationship("ITEM", "itemid = :itemid");
		setListCriteria("rotating = :yes"); 
		setLookupKeyMapInOrder(new String[]{"itemid","itemnum"}, new String[]{"itemid","itemnum"});
	}
	public void initValue() throws MXException, RemoteException
	{
		super.initValue();
		Mbo mbo = getMboValue().getMbo();
		if (!mbo.isNull("itemid"))
		{
			previousItemID = mbo.getLong("itemid");
			MboSetRemote itemSet = mbo.getMboSet("ITEM");
			MboRemote item = itemSet.getMbo(0);
			if(item != null)
				getMboValue().setValue(item.getString("itemnum"), 11L);
			
		}
	}
	public void validate() throws MXException, RemoteException
	{
		try
		{
			super.validate();
		}
		catch (MXException e)
		{
			// itemid is put back to the recorded value, or nulled when that is 0, before the error
			// is rethrown, so a rejected item number does not leave a changed itemid behind.
			if (previousItemID == 0)
			{
				getMboValue().getMbo().setValueNull("itemid", 11L);
			}
			else
			{
				getMboValue().getMbo().setValue("itemid", previousItemID, 11L);
			}
			throw e;
		}
	}
	
	public void action() throws MXException, RemoteException
	{
	    super.action();
	    MboValue itemNum = getMboValue();
	    Mbo plusaCaCatMbo= itemNum.getMbo();
	    String newItemNum = null;
	    // Clearing the item number also nulls itemid; newItemNum stays null, so the loop below
	    // clears itemnum on the assets too.
	    if (itemNum.isNull()) {
	    	plusaCaCatMbo.setValueNull("itemid", 2L);
		}else{
			newItemNum = itemNum.getString();
		}
	    // Recorded after the change so that a later failed validate restores this id.
	    previousItemID = plusaCaCatMbo.getLong("itemid");
	    String Sqlf = "plusacatid = :plusacacatid";
	    // The bind comes from this record's plusacacatid; each matching asset receives newItemNum,
	    // which may be null.
	    MboSetRemote plusacassetset = plusaCaCatMbo.getMboSet("$ASSET","ASSET",Sqlf);
	    
	    for (MboRemote mbo = plusacassetset.moveFirst(); mbo != null;
                mbo = plusacassetset.moveNext()) 
	    {
	    	mbo.setValue("itemnum", newItemNum,11L);
	    }	
	}
}
