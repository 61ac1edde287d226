/*
 * Set for sub-asset meter rows; the framework calls getMboInstance for each row it creates, so
 * every row is a PlusANewSubMeter.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusANewSubMeterSet extends MboSet implements PlusANewSubMeterSetRemote
{
	public PlusANewSubMeterSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}
	
    protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
    {
    	return new PlusANewSubMeter(mboset);
    }
}
