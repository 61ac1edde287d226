package psdi.plusa.app.plusatr;

import psdi.mbo.MboRemote;

/**
 * Technical record build item row.
 */
public interface PlusATRBuildItemRemote extends MboRemote {}
