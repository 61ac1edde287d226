/*
 * Data bean that chooses which event relationship of the parent work order supplies its rows,
 * based on the includechildren flag and on whether includeasset has a value.
 */
package psdi.plusa.webclient.beans.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.app.workorder.virtual.PlusACreateWOPkgSet;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusALFEventBean extends DataBean {
	@Override
	protected MboSetRemote getMboSetRemote() throws MXException, RemoteException {
		MboRemote wo = this.parent.getMbo();
		boolean addChildren = wo.getBoolean("includechildren");
		boolean includeAsset = !wo.isNull("includeasset");
		String eventRecordsSetToUse = PlusACreateWOPkgSet.PLUSALFEVENTCHILDREN;
		// There are four combinations: children with asset uses
		// PLUSALFEVENTCHILDREN_INCLUDE_ASSET, children alone keeps the PLUSALFEVENTCHILDREN
		// default, asset alone uses PLUSALFEVENT_INCLUDE_ASSET, and neither uses PLUSALFEVENT.
		if (addChildren) {
			if (includeAsset) {
				eventRecordsSetToUse = PlusACreateWOPkgSet.PLUSALFEVENTCHILDREN_INCLUDE_ASSET;
			}
		} else if (includeAsset) {
			eventRecordsSetToUse = PlusACreateWOPkgSet.PLUSALFEVENT_INCLUDE_ASSET;
		} else {
			eventRecordsSetToUse = PlusACreateWOPkgSet.PLUSALFEVENT;
		}

		MboSetRemote eventSet = wo.getMboSet(eventRecordsSetToUse);
		// Structure and child events are fired so bound tables redraw for the newly chosen set.
		this.structureChangedEvent(this);
		this.fireChildChangedEvent();
		return eventSet;
	}
}
