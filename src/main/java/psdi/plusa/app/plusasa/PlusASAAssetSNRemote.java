package psdi.plusa.app.plusasa;

import psdi.mbo.MboRemote;

/**
 * Serial history row.
 */
public interface PlusASAAssetSNRemote extends MboRemote {}
