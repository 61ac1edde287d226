/*
 * Validates a meter reading's meter name. When the reading's original owner is a PLUSASAONOFF
 * record, the lookup is limited to continuous meters on the owner's asset that have a non-null
 * plusaanchordate, and validation runs. For any other owner, validation is skipped. Setting a
 * meter name while a reading date is present recalculates the reading's plusatotal.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.plusa.app.plusasa.PlusASAOnOffRemote;
import psdi.util.MXException;

public class PlusAFldMeterReadingMeterName extends MAXTableDomain {
	private MboRemote owner;
	
	public PlusAFldMeterReadingMeterName(MboValue mbv) {
		super(mbv);
		
		PlusAMeterReading mbo = (PlusAMeterReading)mbv.getMbo();
		owner = mbo.getOriginalOwner();
		if(owner != null) {
			if(owner instanceof PlusASAOnOffRemote) {
				setRelationship("METER", "metername = :metername");
				// :1 gets the CONTINUOUS meter type translated to its external value, and :2 gets
				// the owner's assetnum.
				String criteria = "metertype = :1 and metername in (select metername from assetmeter where plusaanchordate is not null and assetnum = :2)";
				
				SqlFormat sf = new SqlFormat(mbo, criteria);
				try {
					sf.setObject(1, "METER", "METERTYPE", getTranslator().toExternalDefaultValue("METERTYPE", "CONTINUOUS", mbo));
					sf.setObject(2, "ASSET", "ASSETNUM", owner.getString("assetnum"));
					setListCriteria(sf.format());
				}
				catch(RemoteException e) {
					e.printStackTrace();
				}
				catch(MXException e) {
					e.printStackTrace();
				}
			}
		}
			
		setLookupKeyMapInOrder(new String[] { "metername" }, new String[] { "metername" });
	}
	
	public void validate() throws MXException, RemoteException {
		// Only readings owned by an on/off record are checked against METER; readings with any
		// other owner, or with none, accept any value.
		if(owner != null && owner.isBasedOn("PLUSASAONOFF")) {
			super.validate();
		}
	}
	
  public void action()
      throws MXException, RemoteException
  {
    super.action();
    MboValue mbv = getMboValue();
    PlusAMeterReading mbo = (PlusAMeterReading)mbv.getMbo();
    if(!mbv.isNull() && !mbo.isNull("readingdate")) {
    	mbo.updateTotal();
    }
  }
}
