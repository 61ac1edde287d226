/*
 * Marker remote set type with no members beyond those MboSetRemote inherits.
 */
package psdi.plusa.app.plusalogs;

import psdi.mbo.MboSetRemote;

public interface PlusALogEntrySetRemote extends MboSetRemote { }
