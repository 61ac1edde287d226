package psdi.app.workorder;

import psdi.mbo.StatefulMboRemote;

/** Stand-in for the host platform's work order remote interface. */
public interface WORemote extends StatefulMboRemote { }
