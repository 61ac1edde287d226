/*
 * Superseding-publication field on a PlusATR record. The lookup lists other PLUSATR records in the
 * active status, and a pick stores the chosen record's id in supersededby and its publication
 * here. On load the publication is read back through PLUSATRSUPER, and clearing the field nulls
 * supersededby.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusAFldTRSupersedingPub extends MAXTableDomain {

	public PlusAFldTRSupersedingPub(MboValue mbv) {
		super(mbv);
		setRelationship("PLUSATR", "plusatrid = :supersededby");
		
		// Parameter 1 is bound to this record's unique id, so a record cannot name itself as its
		// superseder. Parameter 2 is the status the translator gives as the default external value
		// for ACTIVE.
		SqlFormat sqf = new SqlFormat("plusatrid != :1 and status = :2");    		
		try{
			PlusATR mbo = (PlusATR)getMboValue().getMbo();		
			// If translation or binding throws, the error is printed and the list criteria are
			// left unset, because setListCriteria sits inside the try.
			String activeStatus = mbo.getTranslator().toExternalDefaultValue(mbo.getStatusListName(), "ACTIVE", mbo);
			sqf.setLong(1, mbo.getUniqueIDValue());
			sqf.setObject(2, "PLUSATR", "STATUS", activeStatus);  
			setListCriteria(sqf.format());
		}
		catch(RemoteException e) {
			e.printStackTrace();
		}
		catch(MXException e) {
			e.printStackTrace(); 
		}
		
		setLookupKeyMapInOrder(new String[]{"supersededby", "supersedingpub"}, new String[]{"plusatrid", "publication"});
	}
	
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		
		Mbo mbo = getMboValue().getMbo();
		// With no supersededby, no fetch is made; otherwise the first PLUSATRSUPER row gives the
		// publication.
		if (!mbo.isNull("supersededby")) {
			MboSetRemote supersedingTRSet = mbo.getMboSet("PLUSATRSUPER");
			MboRemote supersedingTR = supersedingTRSet.getMbo(0);
			if (null != supersedingTR) {
				getMboValue().setValue(supersedingTR.getString("publication"), 11L);
			}
		}
	}
	
	public void action() throws MXException, RemoteException {
		super.action();
		
		if (getMboValue().isNull()) {
			// Clearing the name drops the link to the superseding record as well.
			getMboValue().getMbo().setValueNull("supersededby", 11L);
		}
	}
	
}
