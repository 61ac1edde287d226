/*
 * Marker remote row type with no members beyond those MboRemote inherits.
 */
package psdi.plusa.app.plusanewas;

import psdi.mbo.MboRemote;

public interface PlusANewAssetMeterRemote extends MboRemote { }
