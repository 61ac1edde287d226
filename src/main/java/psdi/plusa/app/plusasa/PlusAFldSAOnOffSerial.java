/*
 * Sets the serial number from the record's PLUSASAASSETSN history. It prefers the newest row of
 * that relationship that has a serial. If there is none, it uses the earliest row after asofdate.
 * If neither row has a serial, the field keeps its initial value.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusAFldSAOnOffSerial extends MboValueAdapter
{
	public PlusAFldSAOnOffSerial(MboValue mbv)
	{
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException
	{
		super.initValue();
		
		MboValue srMV = getMboValue();
		Mbo sAOnOff = srMV.getMbo();

		MboSetRemote assetSNSet = sAOnOff.getMboSet("PLUSASAASSETSN");
		assetSNSet.setOrderBy("transtime desc");
		// reset applies the new sort order before getMbo(0) is read.
		assetSNSet.reset();
		MboRemote mostRecentSASN = assetSNSet.getMbo(0);
		// A newest row whose serial is null also leads to the fallback, not only a missing row.
		if (mostRecentSASN != null && !mostRecentSASN.isNull("serial"))
			srMV.setValue(mostRecentSASN.getString("serial"), 11L);
		else {
			// fall back to the earliest serial number record after the as-of date
			assetSNSet = sAOnOff.getMboSet("$PLUSASAASSETSN", "PLUSASAASSETSN", "assetid = :assetid and transtime > :asofdate");
			assetSNSet.setOrderBy("transtime");
			assetSNSet.reset();
			mostRecentSASN = assetSNSet.getMbo(0);
			if (mostRecentSASN != null && !mostRecentSASN.isNull("serial"))
				srMV.setValue(mostRecentSASN.getString("serial"), 11L);
		}
	}
}
