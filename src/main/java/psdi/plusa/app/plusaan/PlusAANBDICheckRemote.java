package psdi.plusa.app.plusaan;

import psdi.mbo.MboRemote;

/**
 * BDI check row.
 */
public interface PlusAANBDICheckRemote extends MboRemote {}
