/*
 * Non-persistent row that PlusATRAssetChStSet uses to change the status of a PLUSATRASSET record.
 * On add, asofdate takes the server's current date after the superclass defaults are applied.
 */
package psdi.plusa.app.plusatr.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusATRAssetChSt extends NonPersistentMbo implements NonPersistentMboRemote 
{
	public PlusATRAssetChSt(MboSet ms) throws MXException,RemoteException 
	{
		super(ms);
	}
	
	public void add() throws MXException, RemoteException 
	{
		super.add();
		
		Date thisDate = MXServer.getMXServer().getDate();
		setValue("asofdate", thisDate, 11L);
	}
}
