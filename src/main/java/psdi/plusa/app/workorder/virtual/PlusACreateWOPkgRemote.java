/*
 * Non-persistent remote row contract that declares no members of its own.
 */
package psdi.plusa.app.workorder.virtual;

import psdi.mbo.NonPersistentMboRemote;

public interface PlusACreateWOPkgRemote extends NonPersistentMboRemote { }
