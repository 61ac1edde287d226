/*
 * Master PM number field on a row linking a category (catid) to a master PM. It displays the
 * number for the stored masterpmid, and its lookup fills masterpmid and masterpmnum. It rejects a
 * duplicate catid and masterpmid pair within the row's set, and clears masterpmid when the number
 * is cleared.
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
 * master pm 번호를 초기화 한다.
 */
public class PlusAFldMasterPMNum extends MAXTableDomain 
{
	public PlusAFldMasterPMNum(MboValue mbv)
	{
		super(mbv);
		super.setRelationship("MASTERPM", "masterpmid = :masterpmid");
		setLookupKeyMapInOrder(new String[]{"masterpmid", "masterpmnum"}, new String[]{"masterpmid", "masterpmnum"});
	}
	
	public void initValue() throws MXException, RemoteException
	{
		super.initValue();
		Mbo mbo = getMboValue().getMbo();
		if(!mbo.isNull("masterpmid"))
		{
			MboSetRemote set = mbo.getMboSet("MASTERPM");
			MboRemote rMbo = set.getMbo(0);
			if(rMbo != null)
			{
				getMboValue().setValue(rMbo.getString("masterpmnum"), 2L);
			}
		}
	}
	
	public void validate() throws MXException, RemoteException
	{
		super.validate();
		MboValue mv = getMboValue();
		if(!mv.isNull())
		{
			Mbo mbo = mv.getMbo();
			MboSetRemote set = mbo.getThisMboSet();
			MboRemote rMbo = set.moveFirst();
			// The same pair check as the item field on this row, seen from the other attribute;
			// the row itself is skipped by unique id.
			while(rMbo != null)
			{
				if(rMbo.getLong("masterpmid") == mbo.getLong("masterpmid") && rMbo.getLong("catid") == mbo.getLong("catid") && rMbo.getUniqueIDValue() != mbo.getUniqueIDValue())
					throw new MXApplicationException("system", "duplicatekey", new Object[]{mv.getName() + "=" + mv.getString()});
				rMbo = set.moveNext();
			}
		}
	}
	
	public void action() throws MXException, RemoteException 
	{
		super.action();
		MboValue mv = getMboValue();
		// masterpmid is cleared by setting a null string value.
		if(mv.isNull())
			mv.getMbo().setValue("masterpmid", (String) null, 2L);
	}
}
