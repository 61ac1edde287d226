package psdi.plusa.app.plusasa;

import psdi.mbo.MboRemote;

/**
 * Non-serialized quantity row.
 */
public interface PlusASANonSerialRemote extends MboRemote {}
