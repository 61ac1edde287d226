package psdi.plusa.app.plusatr;

import psdi.mbo.MboRemote;

/**
 * Technical record build row.
 */
public interface PlusATRBuildRemote extends MboRemote {}
