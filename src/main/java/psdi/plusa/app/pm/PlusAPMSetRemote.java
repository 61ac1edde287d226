/*
 * Marker remote set type with no members beyond those MboSetRemote inherits.
 */
package psdi.plusa.app.pm;

import psdi.mbo.MboSetRemote;

public interface PlusAPMSetRemote extends MboSetRemote { }
