/*
 * Non-persistent set that builds PlusACreateWOPkg rows and publishes four relationship names as
 * public static strings, two of them the variants whose constant names mark them as including the
 * asset.
 */
package psdi.plusa.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class PlusACreateWOPkgSet extends NonPersistentMboSet implements PlusACreateWOPkgSetRemote
{

	
	public static String PLUSALFEVENT = "PLUSALFEVENT";
	public static String PLUSALFEVENTCHILDREN = "PLUSALFEVENTCHILDREN";
	public static String PLUSALFEVENT_INCLUDE_ASSET = "PLUSALFEVENT2";
	public static String PLUSALFEVENTCHILDREN_INCLUDE_ASSET = "PLUSALFEVENTCHILDREN2";
	
	public PlusACreateWOPkgSet(MboServerInterface ms) throws MXException,RemoteException
	{
		super(ms);
	}

	/**
	 * The framework calls this for each row the set creates or loads.
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException,RemoteException
	{
		  return new PlusACreateWOPkg(ms);
	}
}
