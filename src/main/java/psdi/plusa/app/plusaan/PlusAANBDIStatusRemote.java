package psdi.plusa.app.plusaan;

import psdi.mbo.MboRemote;

/**
 * BDI status of an asset configuration row.
 */
public interface PlusAANBDIStatusRemote extends MboRemote {}
