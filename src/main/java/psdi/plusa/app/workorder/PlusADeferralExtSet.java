/*
 * Holds deferral extension records and makes each record it creates a PlusADeferralExt, so the
 * chaining rules in that class's add and delete apply to every extension loaded through this set.
 */
package psdi.plusa.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusADeferralExtSet extends MboSet
    implements PlusADeferralExtSetRemote
{

    public PlusADeferralExtSet(MboServerInterface ms)
        throws MXException, RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms)
        throws MXException, RemoteException
    {
        return new PlusADeferralExt(ms);
    }
}
