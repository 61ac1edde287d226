/*
 * Item number field that, when its record's owner is a PlusACACat, always offers a list drawn from
 * rotating items only; otherwise the parent's behaviour applies.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.app.item.FldItemItemStructItemnum;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * FldItemItemStructItemnum 을 확장한다.
 *
 */
public class PlusAFldItemItemNum extends FldItemItemStructItemnum
{

	public PlusAFldItemItemNum(MboValue mbv) throws MXException
	{
		super(mbv);
	}
	
	public boolean hasList()
	{
		Mbo mbo = getMboValue().getMbo();
		MboRemote owner = mbo.getOwner();
		if(owner != null && (owner instanceof PlusACACatRemote))
			return true;
		else
			return super.hasList();
	}
	
	public MboSetRemote getList() throws MXException, RemoteException
	{
		Mbo mbo = getMboValue().getMbo();
		MboRemote owner = mbo.getOwner();
		// A named $PLUSACACAT_ITEM set over ITEM with the same rotating = :yes filter that the
		// category item number field uses.
		if(owner != null && (owner instanceof PlusACACatRemote))
			return getMboValue().getMbo().getMboSet("$PLUSACACAT_ITEM", "ITEM", "rotating = :yes"); 
		else
			return super.getList();
	}
}
