package psdi.plusa.app.plusasa;

import psdi.mbo.MboRemote;

/**
 * Registration history row.
 */
public interface PlusASAEIRegRemote extends MboRemote {}
