package psdi.plusa.app.plusalf;

import psdi.mbo.MboRemote;

/**
 * Meter count offset.
 */
public interface PlusALFCntOffsetRemote extends MboRemote {}
