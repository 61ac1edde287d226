package psdi.plusa.app.plusasa;

import psdi.mbo.MboSetRemote;

/**
 * Asset view set.
 */
public interface PlusASAVAssetSetRemote extends MboSetRemote {}
