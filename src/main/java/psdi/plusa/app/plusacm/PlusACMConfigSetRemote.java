/*
 * Hierarchical remote set contract that declares no members of its own.
 */
package psdi.plusa.app.plusacm;

import psdi.plusa.mbo.RapHierarchicalMboSetRemote;

public interface PlusACMConfigSetRemote extends RapHierarchicalMboSetRemote {
}
