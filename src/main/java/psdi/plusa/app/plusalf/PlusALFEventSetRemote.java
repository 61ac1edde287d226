package psdi.plusa.app.plusalf;

import psdi.mbo.MboSetRemote;

/**
 * Life event set.
 */
public interface PlusALFEventSetRemote extends MboSetRemote {}
