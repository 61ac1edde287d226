package psdi.plusa.app.meter;

import psdi.mbo.MboSetRemote;

/**
 * Meter set.
 */
public interface PlusAMeterSetRemote extends MboSetRemote {}
