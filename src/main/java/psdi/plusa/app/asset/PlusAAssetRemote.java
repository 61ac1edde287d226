package psdi.plusa.app.asset;

import psdi.mbo.MboRemote;

/**
 * Asset with configuration-management history (instanceof target of the CM field classes).
 */
public interface PlusAAssetRemote extends MboRemote {
}
