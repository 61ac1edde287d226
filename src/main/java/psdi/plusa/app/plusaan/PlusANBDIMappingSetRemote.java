package psdi.plusa.app.plusaan;

import psdi.mbo.MboSetRemote;

/**
 * BDI mapping set.
 */
public interface PlusANBDIMappingSetRemote extends MboSetRemote {}
