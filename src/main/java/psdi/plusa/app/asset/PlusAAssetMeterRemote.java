package psdi.plusa.app.asset;

import psdi.mbo.MboRemote;

/**
 * Asset meter with life counts.
 */
public interface PlusAAssetMeterRemote extends MboRemote {}
