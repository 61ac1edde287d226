/*
 * Marker remote row type with no members beyond those MboRemote inherits.
 */
package psdi.plusa.app.plusaca;

import psdi.mbo.MboRemote;

public interface PlusACAXMasterPMRemote extends MboRemote {
}
