/*
 * Set whose getMboInstance makes each row a PlusANBDIMapping, so every row created through it sets
 * its row color on init.
 */
package psdi.plusa.app.plusaan;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusANBDIMappingSet extends MboSet implements PlusANBDIMappingSetRemote
{
    public PlusANBDIMappingSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
    {
        return new PlusANBDIMapping(mboset);
    }
}
