package psdi.plusa.app.plusaan;

import psdi.mbo.MboRemote;

/**
 * BDI mapping row.
 */
public interface PlusANBDIMappingRemote extends MboRemote {}
