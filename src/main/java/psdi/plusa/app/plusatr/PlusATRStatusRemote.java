package psdi.plusa.app.plusatr;

import psdi.mbo.MboRemote;

/**
 * Technical record status history row.
 */
public interface PlusATRStatusRemote extends MboRemote {}
