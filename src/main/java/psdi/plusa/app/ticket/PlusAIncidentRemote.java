/*
 * Stateful remote row contract that declares no members of its own.
 */
package psdi.plusa.app.ticket;

import psdi.mbo.StatefulMboRemote;

public interface PlusAIncidentRemote extends StatefulMboRemote { }
