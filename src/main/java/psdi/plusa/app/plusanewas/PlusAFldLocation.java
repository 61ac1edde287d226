/*
 * Location field tied to the LOCATIONS record with the same location. On load, when location is
 * filled and the related record exists, the value is set again from that record's location with
 * modifier 2.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldLocation extends MAXTableDomain {
	public PlusAFldLocation(MboValue value) {
		super(value);
		this.setRelationship("LOCATIONS", "LOCATION = :LOCATION");
	}

	public void initValue() throws MXException, RemoteException {
		super.initValue();
		Mbo mbo = this.getMboValue().getMbo();
		if (!mbo.isNull("location")) {
			MboRemote location = mbo.getMboSet("LOCATIONS").getMbo(0);
			if (location != null) {
				this.getMboValue().setValue(location.getString("location"), 2L);
			}
		}

	}
}
