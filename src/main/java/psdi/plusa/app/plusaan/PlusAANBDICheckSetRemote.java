package psdi.plusa.app.plusaan;

import psdi.mbo.MboSetRemote;

/**
 * BDI check set.
 */
public interface PlusAANBDICheckSetRemote extends MboSetRemote {}
