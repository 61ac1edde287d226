/*
 * Plain RMI marker that extends java.rmi.Remote and declares no methods.
 */
package psdi.plusa.app.plusaca;

import java.rmi.Remote;

public interface PlusACAServiceRemote extends Remote {
}
