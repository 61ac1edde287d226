/*
 * Application service shell with both constructors and no behavior of its own beyond AppService.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.server.AppService;
import psdi.server.MXServer;

public class PlusACAService extends AppService implements PlusACAServiceRemote
{

    public PlusACAService()
            throws RemoteException
    {
    }

    public PlusACAService(MXServer mxserver)
            throws RemoteException
    {
        super(mxserver);
    }
}
