/*
 * Meter lookup limited to meters of the continuous type.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusAFldMeter extends MAXTableDomain {
	public PlusAFldMeter(MboValue value) throws MXException, RemoteException {
		super(value);
		this.setRelationship("METER", "metername = :metername");
		String[] criteria = new String[]{"metertype = :1"};
		SqlFormat format = new SqlFormat(criteria[0]);
		// The internal value CONTINUOUS is turned into the external METERTYPE value and bound
		// through SqlFormat as METER.metertype, which yields a quoted criteria string.
		format.setObject(1, "METER", "metertype", this.getTranslator().toExternalDefaultValue("METERTYPE", "CONTINUOUS", value.getMbo()));
		this.setListCriteria(format.format());
	}
}
