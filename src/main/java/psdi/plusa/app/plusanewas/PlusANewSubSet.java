/*
 * Set for new sub-asset records; getMboInstance makes every row a PlusANewSub, so rows get its
 * init and meter logic.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusANewSubSet extends MboSet implements PlusANewSubSetRemote
{
	public PlusANewSubSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}
	
    protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
    {
    	return new PlusANewSub(mboset);
    }

}
