/*
 * Non-persistent remote set contract that declares no members of its own.
 */
package psdi.plusa.app.plusanewas.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

public interface PlusANewAsSetRemote extends NonPersistentMboSetRemote { }
