/*
 * Non-persistent remote row contract that declares no members of its own.
 */
package psdi.plusa.app.plusanewas.virtual;

import psdi.mbo.NonPersistentMboRemote;

public interface PlusANewAsRemote extends NonPersistentMboRemote { }
