package psdi.plusa.app.plusatr;

import psdi.mbo.MboSetRemote;

/**
 * Technical record set.
 */
public interface PlusATRSetRemote extends MboSetRemote {}
