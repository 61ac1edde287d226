package psdi.plusa.app.plusatr;

import psdi.mbo.MboRemote;

/**
 * Technical record event row.
 */
public interface PlusATREventRemote extends MboRemote {}
