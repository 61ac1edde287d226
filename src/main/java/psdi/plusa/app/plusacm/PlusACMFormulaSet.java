/*
 * Creates each member of this set as a PlusACMFormula, which the framework gets through
 * getMboInstance whenever it needs a new row.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusACMFormulaSet extends MboSet implements PlusACMFormulaSetRemote
{
	public PlusACMFormulaSet(MboServerInterface mbosi) throws RemoteException
	{
		super(mbosi);
	}

	protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
	{
		return new PlusACMFormula(mboset);
	}
}
