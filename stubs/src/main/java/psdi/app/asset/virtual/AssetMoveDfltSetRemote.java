package psdi.app.asset.virtual;

import psdi.mbo.MboSetRemote;

/** Stand-in for the host platform's set of asset move defaults (new parent, site, location). */
public interface AssetMoveDfltSetRemote extends MboSetRemote
{
}
