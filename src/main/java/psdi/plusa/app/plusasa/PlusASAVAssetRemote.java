package psdi.plusa.app.plusasa;

import psdi.mbo.MboRemote;

/**
 * Asset view row.
 */
public interface PlusASAVAssetRemote extends MboRemote {}
