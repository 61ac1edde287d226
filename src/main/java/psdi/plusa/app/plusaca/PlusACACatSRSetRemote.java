/*
 * Marker remote set type with no members beyond those MboSetRemote inherits.
 */
package psdi.plusa.app.plusaca;

import psdi.mbo.MboSetRemote;

public interface PlusACACatSRSetRemote extends MboSetRemote {
}
