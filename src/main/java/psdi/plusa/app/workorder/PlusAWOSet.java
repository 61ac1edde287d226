/*
 * Work order set whose getMboInstance builds PlusAWO rows, so every record it loads or adds uses
 * the PlusAWO save and status handling.
 */
package psdi.plusa.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WOSet;
import psdi.app.workorder.WOSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusAWOSet extends WOSet implements WOSetRemote {

	public PlusAWOSet(MboServerInterface ms) throws MXException, RemoteException 
	{
		super(ms); 
	}
	  protected Mbo getMboInstance(MboSet ms) throws MXException,RemoteException
	  {
		  return new PlusAWO(ms);
	  }	
}
