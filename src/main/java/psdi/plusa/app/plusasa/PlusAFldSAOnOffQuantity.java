/*
 * Sets the quantity to the total quantity of the record's PLUSASANONSERIAL rows each time the
 * field initialises.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusAFldSAOnOffQuantity extends MboValueAdapter
{
	public PlusAFldSAOnOffQuantity(MboValue mbv)
	{
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException
	{
		super.initValue();
		MboValue quantityMV = getMboValue();
		MboRemote sAOnOff = quantityMV.getMbo();
		
		// If the relationship returns no rows, the total is zero.
		double snQuantity = sAOnOff.getMboSet("PLUSASANONSERIAL").sum("quantity");

		// Unlike the other fields here, this write uses flag 2L.
		quantityMV.setValue(snQuantity, 2L);
	}
}
