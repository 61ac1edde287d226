/*
 * Limit meter field that picks a METER record of a continuous type, storing its meterid in
 * assetmeterid and its metername here. On load the name is read through the METERA relationship,
 * and clearing the field sets assetmeterid to null.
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

public class PlusAFldTREventLimitMeter extends MAXTableDomain {

	public PlusAFldTREventLimitMeter(MboValue mbv) {
		super(mbv);
		setRelationship("METER", "meterid = :assetmeterid");
		// The subquery keeps only meter types whose synonym maps to the internal value CONTINUOUS
		// in the METERTYPE domain.
		setListCriteria("metertype in (select value from synonymdomain where maxvalue='CONTINUOUS' and domainid='METERTYPE')");
		setLookupKeyMapInOrder(new String[]{"assetmeterid", "limitmeter"}, new String[]{"meterid", "metername"});
	}
	
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		
		Mbo mbo = getMboValue().getMbo();
		// Without an assetmeterid no fetch is made, and the field keeps its initial value.
		if (!mbo.isNull("assetmeterid")) {
			MboSetRemote meterSet = mbo.getMboSet("METERA");
			MboRemote meter = meterSet.getMbo(0);
			if (null != meter) {
				getMboValue().setValue(meter.getString("metername"), MboConstants.NOACCESSCHECK);
			}
		}
	}
	
	public void action() throws MXException, RemoteException {
		super.action();
		
		if (getMboValue().isNull()) {
			// Clears the stored meter id so it matches the empty name.
			getMboValue().getMbo().setValue("assetmeterid", (String) null, 11L);
		}
	}
	
}
