package psdi.app.pm;

import psdi.mbo.StatefulMboRemote;

/** Stand-in for the host platform's PM remote interface. */
public interface PMRemote extends StatefulMboRemote { }
