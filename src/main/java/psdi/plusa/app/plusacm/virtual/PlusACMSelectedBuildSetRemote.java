/*
 * Marker remote set type with no members beyond those MboSetRemote inherits.
 */
package psdi.plusa.app.plusacm.virtual;

import psdi.mbo.MboSetRemote;

public interface PlusACMSelectedBuildSetRemote extends MboSetRemote {
}
