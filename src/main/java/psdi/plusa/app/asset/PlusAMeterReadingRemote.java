package psdi.plusa.app.asset;

import psdi.mbo.MboRemote;

/**
 * Meter reading.
 */
public interface PlusAMeterReadingRemote extends MboRemote {}
