/*
 * Hierarchical remote row contract that declares no members of its own.
 */
package psdi.plusa.app.plusacm;

import psdi.plusa.mbo.RapHierarchicalMboRemote;

public interface PlusACMConfigRemote extends RapHierarchicalMboRemote {
}
