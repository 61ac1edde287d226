package psdi.plusa.app.plusatr;

import psdi.mbo.MboSetRemote;

/**
 * Technical record asset status history set.
 */
public interface PlusATRAssetStatSetRemote extends MboSetRemote {}
