/*
 * Non-persistent row used by PlusANewAsSet to hold an asset's number, site and description.
 */
package psdi.plusa.app.plusanewas.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusANewAs extends NonPersistentMbo implements PlusANewAsRemote {

	public PlusANewAs(MboSet ms) throws MXException, RemoteException
    {
        super(ms);
    }//PlusANewAs
    
}
