/*
 * Marker remote set type with no members beyond those MboSetRemote inherits.
 */
package psdi.plusa.app.ticket;

import psdi.mbo.MboSetRemote;

public interface PlusAIncidentSetRemote extends MboSetRemote { }
