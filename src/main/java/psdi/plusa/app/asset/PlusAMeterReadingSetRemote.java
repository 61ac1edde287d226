package psdi.plusa.app.asset;

import psdi.mbo.MboSetRemote;

/**
 * Meter reading set.
 */
public interface PlusAMeterReadingSetRemote extends MboSetRemote {}
