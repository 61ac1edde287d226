package psdi.plusa.app.plusasa;

import psdi.mbo.MboSetRemote;

/**
 * Non-serialized quantity set.
 */
public interface PlusASANonSerialSetRemote extends MboSetRemote {}
