/*
 * Holds incident records and makes each record it creates a PlusAIncident, so that class's
 * asset-copying add and first-modify asset step apply to incidents loaded through this set.
 */
package psdi.plusa.app.ticket;

import java.rmi.RemoteException;

import psdi.app.ticket.IncidentSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusAIncidentSet extends IncidentSet
    implements PlusAIncidentSetRemote
{

    public PlusAIncidentSet(MboServerInterface ms)
        throws MXException, RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms)
        throws MXException, RemoteException
    {
        return new PlusAIncident(ms);
    }
}
