/*
 * Publication field whose lookup setup depends on the owning record. Under a PlusAPMRemote owner,
 * a pick copies plusatrid and publication from a PLUSATR record; under a PlusAWORemote owner it
 * copies only plusatrid. validate is left empty, so the entered value is not checked.
 */
package psdi.plusa.app.plusatr;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.plusa.app.pm.PlusAPMRemote;
import psdi.plusa.app.workorder.PlusAWORemote;
import psdi.util.MXException;

public class PlusAFldTRPublication extends MAXTableDomain {

	public PlusAFldTRPublication(MboValue mbv) {
		super(mbv);

		Mbo theMbo = mbv.getMbo();
		MboRemote theParent = theMbo.getOwner();
		
		// With no owner, or an owner of another type, this constructor sets no relationship, list
		// criteria or key map.
		if (null != theParent && theParent instanceof PlusAPMRemote) {
			setRelationship("PLUSATR", "plusatrid = :plusatrid");
			setListCriteria("1=1");
			setLookupKeyMapInOrder(new String[]{"plusatrid", "publication"}, new String[]{"plusatrid", "publication"});
		}
		else if (null != theParent && theParent instanceof PlusAWORemote) {
			setRelationship("PLUSATR", "plusatrid = :plusatrid");
			setListCriteria("1=1");
			// Work order owners receive only the id; the publication text is not copied from the
			// pick.
			setLookupKeyMapInOrder(new String[]{"plusatrid"}, new String[]{"plusatrid"});	
		}
	}
	
	public void validate() throws MXException, RemoteException {
	}
	
}
