package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.AssetSet;
import psdi.app.asset.virtual.AssetMoveDfltSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusAAssetSet extends AssetSet implements PlusAAssetSetRemote {
    /**
     * PlusAAssetSet
     *
     * @throws RemoteException
     * @param ms MboServerInterface
     */
    public PlusAAssetSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusAAsset(ms);
    }

    /**
     * applyAssetMoveDefaults; with the PARENT strategy, assets with a catalog
     * get their new parent cleared.
     *
     * @param defaults AssetMoveDfltSetRemote
     * @param defstrategy String
     */
    public void applyAssetMoveDefaults(AssetMoveDfltSetRemote defaults, String defstrategy) throws MXException, RemoteException
    {
        super.applyAssetMoveDefaults(defaults, defstrategy);
        // Runs after the base defaults, so the cleared newparent wins. defstrategy must be
        // non-null. moveFirst and moveNext change the set's current position.
        if (defstrategy.equalsIgnoreCase("PARENT"))
        {
        	for (MboRemote mi = moveFirst(); mi != null; mi = moveNext())
        	{
        		if (!mi.isNull("plusacatid"))
        			mi.setValueNull("newparent", 11L);
        	}
        }
    }
}
