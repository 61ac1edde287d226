package psdi.app.workorder;

import psdi.mbo.MboSetRemote;

/** Stand-in for the host platform's work order set remote interface. */
public interface WOSetRemote extends MboSetRemote { }
