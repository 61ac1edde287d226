/*
 * Keeps wonum in step with workorderid. The lookup lists WORKORDER rows and copies workorderid and
 * wonum back. initValue reads wonum from the work order whose id is stored on the record, and
 * action nulls workorderid when wonum is emptied.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Sets the work order number from the selected work order.
 *
 */
public class PlusAFldSANonSerialWONum extends MAXTableDomain {

	public PlusAFldSANonSerialWONum(MboValue mboValue) {
		super(mboValue);
		setRelationship("WORKORDER", "workorderid = :workorderid");
		setListCriteria("1=1");
		setLookupKeyMapInOrder(
				new String[] { "workorderid", "wonum", },
				new String[] { "workorderid", "wonum", });
	}
	
	public void initValue() throws MXException, RemoteException {
		
		super.initValue();

		MboValue woNum = getMboValue();
		Mbo mbo = woNum.getMbo();
		if (!mbo.isNull("workorderid")) {
			MboSetRemote workOrderSet = mbo.getMboSet("$WORKORDER", "WORKORDER","workorderid = :workorderid");
			MboRemote workOrder = workOrderSet.getMbo(0);
			// When the stored workorderid matches no row, wonum keeps the value the parent
			// initialised.
			if (workOrder != null) {
				woNum.setValue(workOrder.getString("wonum"), 11L);								
			}
		}
	}

	public void action() throws MXException, RemoteException {
		super.action();
		MboValue woNum = getMboValue();
		if (woNum.isNull()) {
			// Without this step, a cleared work order number would leave the old workorderid in
			// place, and initValue would fill wonum from it again on the next load.
			woNum.getMbo().setValueNull("workorderid");				
		}
	}
	
}
