/*
 * Stateful remote row contract adding a status check on a string, void calls named for creating
 * meters, sub-assets and the asset, a validation call and a boolean existence query.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

public interface PlusANewAssetRemote extends StatefulMboRemote {
	void validateNewAssetStatus(String extStatus) throws MXException, RemoteException;

	void createMeters() throws MXException, RemoteException;

	void createSubAssets() throws MXException, RemoteException;

	void validateAssetCreation() throws MXException, RemoteException;

	boolean existInAsset() throws MXException, RemoteException;

	void createAsset() throws MXException, RemoteException;
}
