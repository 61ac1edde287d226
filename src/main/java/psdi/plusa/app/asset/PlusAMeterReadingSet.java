/*
 * Meter reading set whose getMboInstance builds PlusAMeterReading rows, so each reading it creates
 * gets that class's handling of on/off owners.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.MeterReadingSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusAMeterReadingSet extends MeterReadingSet implements PlusAMeterReadingSetRemote {
	public PlusAMeterReadingSet(MboServerInterface mboInterface) throws MXException, RemoteException {
		super(mboInterface);
	}
	
  protected Mbo getMboInstance(MboSet mboSet)
      throws MXException, RemoteException
  {
    return new PlusAMeterReading(mboSet);
  }
}
