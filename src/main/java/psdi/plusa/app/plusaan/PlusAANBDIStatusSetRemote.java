package psdi.plusa.app.plusaan;

import psdi.mbo.MboSetRemote;

/**
 * BDI status of an asset configuration set.
 */
public interface PlusAANBDIStatusSetRemote extends MboSetRemote {}
