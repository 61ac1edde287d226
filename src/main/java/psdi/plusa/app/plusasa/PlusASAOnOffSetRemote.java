package psdi.plusa.app.plusasa;

import psdi.mbo.MboSetRemote;

/**
 * On/off record set.
 */
public interface PlusASAOnOffSetRemote extends MboSetRemote {}
