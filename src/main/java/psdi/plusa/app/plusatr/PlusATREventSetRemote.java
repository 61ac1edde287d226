package psdi.plusa.app.plusatr;

import psdi.mbo.MboSetRemote;

/**
 * Technical record event set.
 */
public interface PlusATREventSetRemote extends MboSetRemote {}
