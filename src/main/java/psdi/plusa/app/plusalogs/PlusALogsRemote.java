/*
 * Extends PlusALog only, so it inherits its two calls and adds none.
 */
package psdi.plusa.app.plusalogs;

public interface PlusALogsRemote extends PlusALog { }
