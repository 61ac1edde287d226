/*
 * Marker remote set type with no members beyond those MboSetRemote inherits.
 */
package psdi.plusa.app.masterpm;

import psdi.mbo.MboSetRemote;

public interface PlusAMasterPMMeterSetRemote extends MboSetRemote { }
