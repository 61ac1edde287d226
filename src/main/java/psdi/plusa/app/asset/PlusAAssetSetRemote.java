package psdi.plusa.app.asset;

import psdi.app.asset.AssetSetRemote;

/**
 * Asset set.
 */
public interface PlusAAssetSetRemote extends AssetSetRemote {}
