/*
 * Stateful remote row contract that declares no members of its own.
 */
package psdi.plusa.app.workorder;

import psdi.mbo.StatefulMboRemote;

public interface PlusADeferralRemote extends StatefulMboRemote { }
