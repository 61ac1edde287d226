/*
 * Marker remote row type with no members beyond those MboRemote inherits.
 */
package psdi.plusa.app.masterpm;

import psdi.mbo.MboRemote;

public interface PlusAMasterPMMeterRemote extends MboRemote { }
