/*
 * Meter set whose getMboInstance returns PlusAMeter, so each meter row created through this set
 * gets the cascading delete and undelete.
 */
package psdi.plusa.app.meter;

import java.rmi.RemoteException;

import psdi.app.meter.MeterSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusAMeterSet extends MeterSet implements PlusAMeterSetRemote
{

    public PlusAMeterSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
    {
        return new PlusAMeter(mboset);
    }

}
