/*
 * Marker remote set type with no members beyond those MboSetRemote inherits.
 */
package psdi.plusa.app.workorder;

import psdi.mbo.MboSetRemote;

public interface PlusADeferralSetRemote extends MboSetRemote { }
