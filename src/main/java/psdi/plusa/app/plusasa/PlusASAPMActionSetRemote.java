package psdi.plusa.app.plusasa;

import psdi.mbo.MboSetRemote;

/**
 * Secondary PM action set.
 */
public interface PlusASAPMActionSetRemote extends MboSetRemote {}
