package psdi.plusa.app.plusatr;

import psdi.mbo.MboRemote;

/**
 * Technical record asset status history row.
 */
public interface PlusATRAssetStatRemote extends MboRemote {}
