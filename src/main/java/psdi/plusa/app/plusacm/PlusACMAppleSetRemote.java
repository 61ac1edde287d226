/*
 * Marker remote set type with no members beyond those MboSetRemote inherits.
 */
package psdi.plusa.app.plusacm;

import psdi.mbo.MboSetRemote;

public interface PlusACMAppleSetRemote extends MboSetRemote {
}
