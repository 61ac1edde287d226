package psdi.plusa.app.plusatr;

import psdi.mbo.MboSetRemote;

/**
 * Technical record catalog item set.
 */
public interface PlusATRCatSetRemote extends MboSetRemote {}
