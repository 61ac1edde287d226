package psdi.plusa.app.plusalf;

import psdi.mbo.MboSetRemote;

/**
 * Master PM action set.
 */
public interface PlusALFPMActionSetRemote extends MboSetRemote {}
