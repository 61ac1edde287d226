/*
 * Recalculates the reading's plusatotal when a reading date is set, but only if a meter name is
 * already present; the meter-name field makes the mirror check.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusAFldMeterReadingReadingDate extends MboValueAdapter {
	public PlusAFldMeterReadingReadingDate(MboValue mbv) {
		super(mbv);
	}
	
  public void action()
      throws MXException, RemoteException
  {
    super.action();
    MboValue mbv = getMboValue();
    PlusAMeterReading mbo = (PlusAMeterReading)mbv.getMbo();
    if(!mbv.isNull() && !mbo.isNull("metername")) {
    	mbo.updateTotal();
    }
  }
}
