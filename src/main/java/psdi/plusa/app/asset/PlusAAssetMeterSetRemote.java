package psdi.plusa.app.asset;

import psdi.mbo.MboSetRemote;

/**
 * Asset meter set.
 */
public interface PlusAAssetMeterSetRemote extends MboSetRemote {}
