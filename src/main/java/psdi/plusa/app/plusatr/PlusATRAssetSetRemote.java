package psdi.plusa.app.plusatr;

import psdi.mbo.MboSetRemote;

/**
 * Assets of a technical record.
 */
public interface PlusATRAssetSetRemote extends MboSetRemote {}
