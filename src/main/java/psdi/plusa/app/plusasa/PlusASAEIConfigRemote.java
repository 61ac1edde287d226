package psdi.plusa.app.plusasa;

import psdi.mbo.MboRemote;

/**
 * End-item configuration history row.
 */
public interface PlusASAEIConfigRemote extends MboRemote {}
