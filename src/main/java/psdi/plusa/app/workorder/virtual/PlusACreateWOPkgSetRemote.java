/*
 * Non-persistent remote set contract that declares no members of its own.
 */
package psdi.plusa.app.workorder.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

public interface PlusACreateWOPkgSetRemote extends NonPersistentMboSetRemote { }
