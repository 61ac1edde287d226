package psdi.plusa.app.plusalf;

import psdi.mbo.MboSetRemote;

/**
 * Meter count offset set.
 */
public interface PlusALFCntOffsetSetRemote extends MboSetRemote {}
