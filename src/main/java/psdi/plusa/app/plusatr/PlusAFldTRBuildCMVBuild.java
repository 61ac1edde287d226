/*
 * Lookup domain over PLUSACMVBUILD records matched on buildid, configid and catid. Picking a build
 * copies eight fields onto the record, and clearing the field nulls those same eight so nothing
 * from the old build remains.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldTRBuildCMVBuild extends MAXTableDomain {

	public PlusAFldTRBuildCMVBuild(MboValue mbv) {
		super(mbv);
		setRelationship("PLUSACMVBUILD", "buildid = :buildid and configid = :configid and plusacacatid = :catid");
		setListCriteria("1=1");
		// The two arrays pair by position, so catid on the record receives plusacacatid from the
		// chosen build, and the other seven names map one to one.
		setLookupKeyMapInOrder(new String[]{"buildid", "configid", "catid", "model", "variation", "name", "position", "item"}, new String[]{"buildid", "configid", "plusacacatid", "model", "variation", "name", "position", "item"});
	}
	
	public void action() throws MXException, RemoteException{
		super.action();
		
		if (getMboValue().isNull()) {
			Mbo mbo = getMboValue().getMbo();
			mbo.setValueNull("buildid",11L);
			mbo.setValueNull("configid",11L);
			mbo.setValueNull("catid",11L);
			mbo.setValueNull("model",11L);
			mbo.setValueNull("variation",11L);
			mbo.setValueNull("name",11L);
			mbo.setValueNull("position",11L);
			mbo.setValueNull("item",11L);
		}
	}
	
}
