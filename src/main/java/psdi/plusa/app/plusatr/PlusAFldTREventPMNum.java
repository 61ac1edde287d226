/*
 * PM number field on a PlusATREvent that picks a MASTERPM record, storing its masterpmid in
 * dueatmasterpmid and its masterpmnum here. While a master PM is linked, the date, meter and count
 * fields carry flag 7L. Choosing a PM blanks those fields first, and clearing it nulls the id and
 * removes the flag. initValue also calls updateDueAtMasterPM on each load.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldTREventPMNum extends MAXTableDomain {

	public PlusAFldTREventPMNum(MboValue mbv) {
		super(mbv);
		setRelationship("MASTERPM", "masterpmid = :dueatmasterpmid");
		setListCriteria("1=1");
		setLookupKeyMapInOrder(new String[]{"dueatmasterpmid", "pmnum"}, new String[]{"masterpmid", "masterpmnum"});
	}
	
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		
		Mbo mbo = getMboValue().getMbo();
		if (!mbo.isNull("dueatmasterpmid")) {
			MboSetRemote masterPmSet = mbo.getMboSet("MASTERPM");
			MboRemote masterPm = masterPmSet.getMbo(0);
			if (null != masterPm) {
				getMboValue().setValue(masterPm.getString("masterpmnum"), MboConstants.NOACCESSCHECK);
			}
			
			// Reapplies on load the flags that action sets when a PM is chosen, so a loaded event
			// with a linked PM has the same field state as one where the PM was just picked.
			mbo.setFieldFlag(new String[] {"complybydate","meterid","metername","count","dueatcount"}, 7L, true);
		}

		((PlusATREvent) mbo).updateDueAtMasterPM();
	}
	
	public void action() throws MXException, RemoteException {
		super.action();
		
		MboValue mbv = getMboValue();
		Mbo mbo = mbv.getMbo();

		if (mbv.isNull()) {
			// Clearing undoes the link: the id is nulled and the five fields lose flag 7L, the
			// reverse of the else branch.
			mbo.setValueNull("dueatmasterpmid", 11L);
			mbo.setFieldFlag(new String[] {"complybydate","meterid","metername","count","dueatcount"}, 7L, false);
		} else {
			// Choosing a PM blanks the date, meter and count fields and resets dueatcount to
			// false. It then sets flags 7L on them, meterid included.
			mbo.setValueNull("complybydate", 11L);
			mbo.setValueNull("meterid", 11L);
			mbo.setValueNull("metername", 11L);
			mbo.setValueNull("count", 11L);
			mbo.setValue("dueatcount", false, 11L);
			mbo.setFieldFlag(new String[] {"complybydate","meterid","metername","count","dueatcount"}, 7L, true);
		}
	}
}
