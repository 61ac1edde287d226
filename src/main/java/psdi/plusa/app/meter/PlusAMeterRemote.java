package psdi.plusa.app.meter;

import psdi.mbo.MboRemote;

/**
 * Meter.
 */
public interface PlusAMeterRemote extends MboRemote {}
