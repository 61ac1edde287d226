/*
 * Holds deferral records and makes each record it creates a PlusADeferral, so that class's add
 * defaults, locking and delete rule apply to deferrals loaded through this set.
 */
package psdi.plusa.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusADeferralSet extends MboSet
    implements PlusADeferralSetRemote
{

    public PlusADeferralSet(MboServerInterface ms)
        throws MXException, RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms)
        throws MXException, RemoteException
    {
        return new PlusADeferral(ms);
    }
}
