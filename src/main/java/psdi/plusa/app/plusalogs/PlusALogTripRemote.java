/*
 * Marker remote row type with no members beyond those MboRemote inherits.
 */
package psdi.plusa.app.plusalogs;

import psdi.mbo.MboRemote;

public interface PlusALogTripRemote extends MboRemote { }
