/*
 * Non-persistent row whose fields are filled by PlusASAIndirectSet; it adds nothing beyond the
 * base constructor.
 */
package psdi.plusa.app.plusasa.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public class PlusASAIndirect extends NonPersistentMbo implements NonPersistentMboRemote 
{
	public PlusASAIndirect(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
}
