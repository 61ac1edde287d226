/*
 * After the inherited setup, scans every row of the set and raises cannotMoveModifyAsset as soon
 * as any asset has both plusacatid and parent set.
 */
package psdi.plusa.webclient.beans.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.asset.RefreshAssetTablesBean;

public class PlusARefreshAssetTablesBean extends RefreshAssetTablesBean {


	@Override
	public void initialize() throws MXException, RemoteException
	{
		super.initialize();
		MboRemote mbo = null;
		for( mbo = mboSetRemote.moveFirst(); mbo!=null; mbo=mboSetRemote.moveNext())
			if ( !mbo.isNull("plusacatid") && !mbo.isNull("parent") )
				throw new MXApplicationException("plusaasset","cannotMoveModifyAsset");
	}

}
