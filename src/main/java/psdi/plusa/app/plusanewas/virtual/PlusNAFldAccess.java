package psdi.plusa.app.plusanewas.virtual;

import java.rmi.RemoteException;

import psdi.util.MXException;

/**
 * Field access of one status of a record: the classes of the status package lock or free its fields.
 */
public interface PlusNAFldAccess {
	void configureFields() throws MXException, RemoteException;
}
