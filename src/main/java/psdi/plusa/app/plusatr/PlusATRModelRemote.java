package psdi.plusa.app.plusatr;

import psdi.mbo.MboRemote;

/**
 * Technical record model row.
 */
public interface PlusATRModelRemote extends MboRemote {}
