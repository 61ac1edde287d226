package psdi.plusa.app.plusatr;

import psdi.mbo.MboSetRemote;

/**
 * Technical record build item set.
 */
public interface PlusATRBuildItemSetRemote extends MboSetRemote {}
