/*
 * Sets flag mask 7L to true on the header fields of the record given to the constructor, assetnum
 * included, and on five fields of each PLUSANEWASSETMETER record. The field lists and flag value
 * match the active variant exactly.
 */
package psdi.plusa.app.plusanewas.virtual.status;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PLUSANEWASSETINACTIVE extends PlusANAFldAccessAbstract {

	public PLUSANEWASSETINACTIVE(MboRemote mbo) {
		super(mbo);
	}

	 public void configureFields() throws MXException, RemoteException {
		    String fieldNames[] = {
		      "assetnum", "existassetnum", "location", "assetstatus", "item", "model", "receiptdate", "variation",
		      "serialnum", "reg", "assetprefix", "assetsuffix", "serialprefix", "serialsuffix", 
		      "catid", "buildid", "configid"
		    };
		    getMbo().setFieldFlag(fieldNames, 7L, true);
		    MboSetRemote mbos = getMbo().getMboSet("PLUSANEWASSETMETER");
	        if (!mbos.isEmpty()) {
	  		  String fieldMeterNames[] = {
	  		     "metername", "anchordate", "anchorcount", "copytoenditem", "forcecopytosubs"
	  		   };
		      // Meter records are reached by index from 0 to count()-1, and with no meter records
		      // the emptiness check skips the loop entirely.
		      for (int i = 0; i < mbos.count(); i++) {
		    	MboRemote meterMbo = mbos.getMbo(i);
		    	meterMbo.setFieldFlag(fieldMeterNames, 7L, true);
		      }
	        }

		  }

}
