/*
 * Web bean for the new-asset screen: its handlers ask the PlusANewAssetRemote record to generate
 * meters, sub-assets or the asset itself, then show a message box and refresh the page.
 * createAsset validates first and then either starts the long-running creation or opens the
 * existingAssets dialog. confirmAssetCreation, reached from that dialog, goes straight to the
 * long-running path. Every handler returns 1, including when a remote failure is handled.
 */
package psdi.plusa.webclient.beans.plusanewas;

import java.rmi.RemoteException;

import psdi.plusa.app.plusanewas.PlusANewAssetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.WebClientEvent;
import psdi.webclient.system.runtime.WebClientRuntime;

public class PlusANewAssetAppBean extends AppBean {
	public int createMeters() throws MXException {
		try {
			PlusANewAssetRemote newAsset = (PlusANewAssetRemote)this.getMbo();
			newAsset.createMeters();
			// The message and refresh happen only when the generated meter relationship holds
			// rows, so an asset with nothing to generate stays silent.
			if (!this.getMbo().getMboSet("PLUSANEWASSETMETER").isEmpty()) {
				this.clientSession.showMessageBox(this.clientSession.getCurrentEvent(), "plusanewas", "assetmeterscreated", (Object[])null);
				this.fireDataChangedEvent();
			}

			return 1;
		} catch (RemoteException e) {
			this.handleRemoteException(e);
			return 1;
		}
	}

	public int createSubAssets() throws MXException, RemoteException {
		try {
			PlusANewAssetRemote newAsset = (PlusANewAssetRemote)this.getMbo();
			newAsset.createSubAssets();
			if (!this.getMbo().getMboSet("PLUSANEWSUB").isEmpty()) {
				this.clientSession.showMessageBox(this.clientSession.getCurrentEvent(), "plusanewas", "submeterscreated", (Object[])null);
				this.fireDataChangedEvent();
			}

			return 1;
		} catch (RemoteException e) {
			this.handleRemoteException(e);
			return 1;
		}
	}

	public int createAsset() throws MXException, RemoteException {
		try {
			PlusANewAssetRemote mbo = (PlusANewAssetRemote)this.getMbo();
			// If a long operation is already running, a repeated click returns at once instead of
			// validating again and starting another operation.
			if (this.clientSession.hasLongOpStarted()) {
				return 1;
			} else {
				mbo.validateAssetCreation();
				// A matching existing asset sends the user to a confirmation dialog instead of
				// creating the asset immediately.
				if (!mbo.existInAsset()) {
					this.createAssetLongOp();
				} else {
					this.clientSession.loadDialog("existingAssets");
				}

				return 1;
			}
		} catch (RemoteException e) {
			this.handleRemoteException(e);
			return 1;
		}
	}

	public int createAssetLongOp() throws MXException, RemoteException {
		PlusANewAssetRemote mbo = (PlusANewAssetRemote)this.getMbo();
		// The method name passed here is how the framework calls back into this method, so it must
		// stay in step with the method's own name; creation runs only when runLongOp returns true.
		if (this.clientSession.runLongOp(this, "createAssetLongOp")) {
			mbo.createAsset();
		}

		// On the call after completion, the dialog is closed, the message shown, the page
		// refreshed and the record saved last.
		if (this.clientSession.hasLongOpCompleted()) {
			WebClientRuntime.sendEvent(new WebClientEvent("dialogclose", this.app.getCurrentPageId(), (Object)null, this.clientSession));
			this.clientSession.showMessageBox(this.clientSession.getCurrentEvent(), "plusanewas", "assetcreated", (Object[])null);
			this.fireDataChangedEvent();
			this.SAVE();
		}

		return 1;
	}

	public int confirmAssetCreation() throws MXException, RemoteException {
		try {
			this.createAssetLongOp();
		} catch (RemoteException e) {
			this.handleRemoteException(e);
		}

		return 1;
	}
}
