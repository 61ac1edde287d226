package psdi.plusa.app.plusatr;

import psdi.mbo.MboSetRemote;

/**
 * Technical record model set.
 */
public interface PlusATRModelSetRemote extends MboSetRemote {}
