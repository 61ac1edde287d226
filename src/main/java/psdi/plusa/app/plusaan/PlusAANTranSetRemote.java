package psdi.plusa.app.plusaan;

import psdi.mbo.MboSetRemote;

/**
 * BDI queue entry set.
 */
public interface PlusAANTranSetRemote extends MboSetRemote {}
