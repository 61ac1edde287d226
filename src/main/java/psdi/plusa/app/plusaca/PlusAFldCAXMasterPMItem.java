/*
 * Item field on a master PM link row that holds catid and masterpmid. It shows the linked
 * category's item, and its lookup over categories sets catid. It rejects another row in the same
 * set with the same category and master PM, and clearing the item also clears catid.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * xmasterpm의 아이템을 초기화 한다.
 */
public class PlusAFldCAXMasterPMItem extends MAXTableDomain 
{
	public PlusAFldCAXMasterPMItem(MboValue mbv)
	{
		super(mbv);
		super.setRelationship("PLUSACACAT", "plusacacatid = :catid");
		// No real filter, so every category row is offered.
		setListCriteria("1=1");
		// Choosing a category copies its plusacacatid into catid and its item into this field.
		setLookupKeyMapInOrder(new String[]{"catid", "item"}, new String[]{"plusacacatid", "item"});
	}
	 
	/**
	 * 아이템을 초기화 한다.
	 */
	public void initValue() throws MXException, RemoteException
	{
		super.initValue();
		MboValue mv = getMboValue();
		Mbo mbo = mv.getMbo();
		if(!mbo.isNull("catid"))
		{
			MboSetRemote set = mbo.getMboSet("PLUSACACAT");
			MboRemote rMbo = set.getMbo(0);
			if(rMbo != null)
				mv.setValue(rMbo.getString("item"), 2L);
		}
	}
	
	/**
	 * 아이템을 검증한다.
	 */
	public void validate() throws MXException, RemoteException
	{
		super.validate();
		MboValue mv = getMboValue();
		if(!mv.isNull())
		{
			Mbo mbo = mv.getMbo();
			MboSetRemote set = mbo.getThisMboSet();
			MboRemote rMbo = set.moveFirst();
			// Scans the row's own set and skips the row itself by unique id. For example, a second
			// row with catid 5 and masterpmid 7 fails with duplicatekey naming this field.
			while(rMbo != null)
			{
				if(rMbo.getLong("catid") == mbo.getLong("catid") && rMbo.getLong("masterpmid") == mbo.getLong("masterpmid") && rMbo.getUniqueIDValue() != mbo.getUniqueIDValue())
					throw new MXApplicationException("system", "duplicatekey", new Object[]{mv.getName() + "=" + mv.getString()});
				rMbo = set.moveNext();
			}
		}
	}
	
	/**
	 *  master pm의 아이템 넘버를 값을 변경한다.
	 */
	public void action() throws MXException, RemoteException 
	{
		super.action();
		MboValue mv = getMboValue();
		if(mv.isNull())
			mv.getMbo().setValueNull("catid", 2L);
	}
}
