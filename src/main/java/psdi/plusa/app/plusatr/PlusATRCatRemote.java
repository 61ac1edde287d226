package psdi.plusa.app.plusatr;

import psdi.mbo.MboRemote;

/**
 * Technical record catalog item row.
 */
public interface PlusATRCatRemote extends MboRemote {}
