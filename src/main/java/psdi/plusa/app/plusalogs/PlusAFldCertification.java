package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Provide the validate method in field to ensure a call to
 * validateQual() is being invoked.
 */
public class PlusAFldCertification extends MAXTableDomain {


	public PlusAFldCertification(MboValue mbv) {
		super(mbv);
		String attr = getMboValue().getAttributeName();
		// Validated against QUALIFICATION by qualificationid. The lookup copies qualificationid
		// back into this field.
		setRelationship("qualification", "qualificationid = :" +getMboValue().getAttributeName());
		this.setLookupKeyMapInOrder(new String [] { attr }, new String [] { "qualificationid" } );
	}
	
    /**
     * On a crew line, every change of certification recomputes the qualified flag.
     */
    public void validate() throws MXException, RemoteException {
		super.validate();
		Mbo mbo = getMboValue().getMbo();
		//Invoke the crew validateQual
		if ( mbo instanceof PlusACrew)
			((PlusACrew)mbo).validateQual();
	}
}
