/*
 * Sets flag mask 7L to true on a fixed list of header fields of the record given to the
 * constructor, then on five fields of each record in its PLUSANEWASSETMETER set. Unlike the draft
 * variant, assetnum is in the bulk list here, so it is flagged without any condition.
 */
package psdi.plusa.app.plusanewas.virtual.status;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PLUSANEWASSETACTIVE extends PlusANAFldAccessAbstract {
	

	public PLUSANEWASSETACTIVE(MboRemote mbo) {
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
	        // An empty meter set skips the loop, and each meter record is reached by index from 0
	        // to count()-1.
	        if (!mbos.isEmpty()) {
	  		  String fieldMeterNames[] = {
	  		     "metername", "anchordate", "anchorcount", "copytoenditem", "forcecopytosubs"
	  		   };
		      for (int i = 0; i < mbos.count(); i++) {
		    	MboRemote meterMbo = mbos.getMbo(i);
		    	meterMbo.setFieldFlag(fieldMeterNames, 7L, true);
		      }
	        }

		  }

}
