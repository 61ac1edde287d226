/*
 * Sets the part number when the field initialises, using the record's asset category history. It
 * takes the newest row of the PLUSASAASSETCAT relationship. If there is none, it takes the
 * earliest category row after asofdate. The part is then read from that row's PLUSACACAT category
 * and is written only when it is not null.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusAFldSAOnOffPart extends MboValueAdapter {
	public PlusAFldSAOnOffPart(MboValue mbv) {
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException {
		super.initValue();

		MboValue partMV = getMboValue();
		Mbo sAOnOff = partMV.getMbo();

		MboSetRemote assetCatSet = sAOnOff.getMboSet("PLUSASAASSETCAT");
		// After setOrderBy, reset is needed so that getMbo(0) reads the rows again, newest first.
		assetCatSet.setOrderBy("transtime desc");
		assetCatSet.reset();
		MboRemote mostRecentSACat = assetCatSet.getMbo(0);
		if (mostRecentSACat == null) {
			// fall back to the earliest category record after the as-of date
			assetCatSet = sAOnOff.getMboSet("$PLUSASAASSETCAT",
					"PLUSASAASSETCAT",
					"assetid = :assetid and transtime > :asofdate");
			assetCatSet.setOrderBy("transtime");
			assetCatSet.reset();
			mostRecentSACat = assetCatSet.getMbo(0);
		}
		if (mostRecentSACat != null) {
			// The lookup goes through the history row's catid, so a category that was changed
			// later does not affect the result.
			MboRemote prevCat = mostRecentSACat.getMboSet("$PLUSACACAT",
					"PLUSACACAT", "plusacacatid = :catid").getMbo(0);
			if (prevCat != null && !prevCat.isNull("part"))
				partMV.setValue(prevCat.getString("part"),
						11L);
		}
	}
}
