/*
 * Mapping record that sets its rowcolor on init from PlusASAItemStatus.getColor applied to its map
 * field. A RemoteException there is printed rather than thrown, because init declares only
 * MXException.
 */
package psdi.plusa.app.plusaan;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.plusa.util.PlusASAItemStatus;
import psdi.util.MXException;

public class PlusANBDIMapping extends Mbo implements PlusANBDIMappingRemote
{

    public PlusANBDIMapping(MboSet mboset) throws RemoteException
    {
        super(mboset);
    }

    public void init() throws MXException
    {
        super.init();
        try
        {
            setValue("rowcolor", PlusASAItemStatus.getColor(false, getString("map")), 11L);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }
}
