package psdi.app.location;

import psdi.mbo.MboSetRemote;

/** Stand-in for the host platform's operating-location set interface. */
public interface LocOperSetRemote extends MboSetRemote
{
}
