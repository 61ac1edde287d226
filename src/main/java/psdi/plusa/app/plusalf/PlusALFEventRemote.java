package psdi.plusa.app.plusalf;

import psdi.mbo.MboRemote;

/**
 * Life event.
 */
public interface PlusALFEventRemote extends MboRemote {}
