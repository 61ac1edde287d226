package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Implement driver field
 *
 */
public class PlusAFldDriver extends MAXTableDomain {

	public PlusAFldDriver(MboValue mbv) {
		super(mbv);
		// The driver must be a labor code in the record's own org.
		setRelationship("labor","orgid=:orgid and laborcode = :" + getMboValue().getAttributeName());
		addConditionalListWhere("orgid","1","orgid=:orgid");
		this.setErrorMessage("labor", "NotValidLabor");
	}

	/**
	 * Enqueue for processing the parent log qualifications when driver
	 * is set..
	 * The parent is used to determine proper qualification for driver
	 */
	public void action() throws MXException, RemoteException {
		super.action();
		// The field must sit on a PlusALogEntry, or the cast throws ClassCastException. The
		// qualification check is queued on the parent log instead of being run here.
		PlusALogEntry mbo = (PlusALogEntry)getMboValue().getMbo();
		PlusALog parent = mbo.getParentLog();
		if (parent != null)
			parent.queueQualEvaluation(mbo);
	}
}
