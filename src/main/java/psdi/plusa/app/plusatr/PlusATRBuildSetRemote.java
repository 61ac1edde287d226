package psdi.plusa.app.plusatr;

import psdi.mbo.MboSetRemote;

/**
 * Technical record build set.
 */
public interface PlusATRBuildSetRemote extends MboSetRemote {}
