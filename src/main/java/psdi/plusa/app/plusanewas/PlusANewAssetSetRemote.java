/*
 * Marker remote set type with no members beyond those MboSetRemote inherits.
 */
package psdi.plusa.app.plusanewas;

import psdi.mbo.MboSetRemote;

public interface PlusANewAssetSetRemote extends MboSetRemote { }
