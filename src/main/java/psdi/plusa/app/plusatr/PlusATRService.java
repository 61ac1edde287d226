/*
 * Application service class that adds nothing to AppService; both constructors only pass through
 * to the superclass.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.server.AppService;
import psdi.server.MXServer;

public class PlusATRService extends AppService implements PlusATRServiceRemote
{
 	public PlusATRService() throws RemoteException
	{
		super();
 	}

    public PlusATRService(MXServer mxServer) throws RemoteException
    {
        super(mxServer);
    }
    
}
