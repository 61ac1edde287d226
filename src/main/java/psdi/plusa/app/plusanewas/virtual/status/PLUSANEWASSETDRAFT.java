/*
 * Clears flag mask 7L on the header fields of the record given to the constructor and on five
 * fields of each PLUSANEWASSETMETER record. The active and inactive variants set the same mask to
 * true on the same fields.
 */
package psdi.plusa.app.plusanewas.virtual.status;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PLUSANEWASSETDRAFT extends PlusANAFldAccessAbstract {

	

	public PLUSANEWASSETDRAFT(MboRemote mbo) {
		super(mbo);
	}

	 public void configureFields() throws MXException, RemoteException {
		    String fieldNames[] = {
		      "existassetnum", "location", "assetstatus", "item", "model", "receiptdate", "variation",
		      "serialnum", "reg", "assetprefix", "assetsuffix", "serialprefix", "serialsuffix", 
		      "catid", "buildid", "configid"
		    };
		    getMbo().setFieldFlag(fieldNames, 7L, false);
		    // assetnum is left out of the bulk list and is cleared only when existassetnum is
		    // empty. When an existing asset number is given, assetnum keeps the flag state it
		    // already had.
		    if (getMbo().isNull("existassetnum")) {
		      getMbo().setFieldFlag("assetnum", 7L, false);
		    }
		    MboSetRemote mbos = getMbo().getMboSet("PLUSANEWASSETMETER");
	        if (!mbos.isEmpty()) {
	  		  String fieldMeterNames[] = {
	  		     "metername", "anchordate", "anchorcount", "copytoenditem", "forcecopytosubs"
	  		   };
		      for (int i = 0; i < mbos.count(); i++) {
		    	MboRemote meterMbo = mbos.getMbo(i);
		    	meterMbo.setFieldFlag(fieldMeterNames, 7L, false);
		      }
	        }

		  }

}
