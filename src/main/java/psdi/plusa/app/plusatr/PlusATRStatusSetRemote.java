package psdi.plusa.app.plusatr;

import psdi.mbo.MboSetRemote;

/**
 * Technical record status history set.
 */
public interface PlusATRStatusSetRemote extends MboSetRemote {}
