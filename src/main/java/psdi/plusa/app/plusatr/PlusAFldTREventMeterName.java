/*
 * Meter name field on a PlusATREvent record that picks a continuous-type METER and copies meterid
 * and metername. On load the name comes from the METERM relationship. Every change, including
 * clearing, ends with a call to updateDueAtMasterPM on the event.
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

public class PlusAFldTREventMeterName extends MAXTableDomain {

	public PlusAFldTREventMeterName(MboValue mbv) {
		super(mbv);
		setRelationship("METER", "meterid = :meterid");
		setListCriteria("metertype in (select value from synonymdomain where maxvalue='CONTINUOUS' and domainid='METERTYPE')");
		setLookupKeyMapInOrder(new String[]{"meterid", "metername"}, new String[]{"meterid", "metername"});
	}
	
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		
		Mbo mbo = getMboValue().getMbo();
		if (!mbo.isNull("meterid")) {
			MboSetRemote meterSet = mbo.getMboSet("METERM");
			MboRemote meter = meterSet.getMbo(0);
			if (null != meter) {
				getMboValue().setValue(meter.getString("metername"), MboConstants.NOACCESSCHECK);
			}
		}
	}
	
	public void action() throws MXException, RemoteException {
		super.action();

		// The cast requires the owning record to be a PlusATREvent; any other type fails here with
		// a ClassCastException.
		PlusATREvent mbo = (PlusATREvent) getMboValue().getMbo();		
		if (getMboValue().isNull()) {
			mbo.setValue("meterid", (String) null, 11L);
		}

		// Runs on every change and comes after any nulling of meterid, so that step always happens
		// first.
		mbo.updateDueAtMasterPM();
	}
}
