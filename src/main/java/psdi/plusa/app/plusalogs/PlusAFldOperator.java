package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Implement operator field
 *
 */
public class PlusAFldOperator extends MAXTableDomain {

	
	public PlusAFldOperator(MboValue mbv) {
		super(mbv);
		// The operator must be a labor code in the record's own org.
		setRelationship("labor","orgid=:orgid and laborcode = :" + getMboValue().getAttributeName());
		addConditionalListWhere("orgid","1","orgid=:orgid");
		this.setErrorMessage("labor", "NotValidLabor");
	}
	/**
	 * Enqueue for processing the parent log qualifications when operator
	 * is set..
	 * The parent is used to determine proper qualification for operator
	 */
	public void action() throws MXException, RemoteException {
		super.action();
		// The field must sit on a PlusALogEntry, or the cast throws ClassCastException. The
		// qualification check is queued on the parent log instead of being run here.
		PlusALogEntry mbo = (PlusALogEntry)getMboValue().getMbo();
		PlusALog parent = (PlusALog)mbo.getParentLog();
		if (parent != null)
			parent.queueQualEvaluation(mbo);
	}
}
