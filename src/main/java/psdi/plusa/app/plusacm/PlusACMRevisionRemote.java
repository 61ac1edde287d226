/*
 * Marker remote row type with no members beyond those MboRemote inherits.
 */
package psdi.plusa.app.plusacm;

import psdi.mbo.MboRemote;

public interface PlusACMRevisionRemote extends MboRemote {
}
