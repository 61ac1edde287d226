package psdi.plusa.app.plusaan;

import psdi.mbo.MboRemote;

/**
 * BDI queue entry row.
 */
public interface PlusAANTranRemote extends MboRemote {}
