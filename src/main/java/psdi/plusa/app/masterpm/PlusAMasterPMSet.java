/*
 * Set of master PM records whose getMboInstance makes each row it creates a PlusAMasterPM, so rows
 * from this set carry that subclass's behavior.
 */
package psdi.plusa.app.masterpm;

import java.rmi.RemoteException;

import psdi.app.masterpm.MasterPMSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusAMasterPMSet extends MasterPMSet implements PlusAMasterPMSetRemote
{
    public PlusAMasterPMSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
    {
        return new PlusAMasterPM(mboset);
    }

}
