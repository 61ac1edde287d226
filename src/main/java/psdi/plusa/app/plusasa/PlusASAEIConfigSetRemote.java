package psdi.plusa.app.plusasa;

import psdi.mbo.MboSetRemote;

/**
 * End-item configuration history set.
 */
public interface PlusASAEIConfigSetRemote extends MboSetRemote {}
