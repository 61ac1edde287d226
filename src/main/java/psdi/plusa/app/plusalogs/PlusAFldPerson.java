package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Implement person field
 * Note: this class could be connected to PlusACrew
 */
public class PlusAFldPerson extends MAXTableDomain {

	public PlusAFldPerson(MboValue mbv) {
		super(mbv);
		String attr = getMboValue().getAttributeName();

		// Matched on laborcode alone, with no org restriction, unlike the driver and operator
		// fields.
		setRelationship("labor", "laborcode = :"
				+ getMboValue().getAttributeName());
		this.setLookupKeyMapInOrder(new String[] { attr },
				new String[] { "laborcode" });
	}

	public void validate() throws MXException, RemoteException {
		super.validate();
		// On a crew line, every change of person recomputes the qualified flag.
		Mbo mbo = getMboValue().getMbo();
		// Invoke the crew validateQual
		if (mbo instanceof PlusACrew)
			((PlusACrew) mbo).validateQual();
	}
}
