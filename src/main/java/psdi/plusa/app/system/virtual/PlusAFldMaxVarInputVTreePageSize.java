/*
 * Field validator that runs the inherited checks and then rejects any non-null value of zero or
 * below with the plusalogs OnlyPositiveValues message; an empty value passes unchecked.
 */
package psdi.plusa.app.system.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldMaxVarInputVTreePageSize extends MboValueAdapter {
	public PlusAFldMaxVarInputVTreePageSize(MboValue mbv) {
		super(mbv);
	}

	@Override
	public void validate() throws MXException, RemoteException {
		super.validate();
		MboValue mbv = getMboValue();
		if (!mbv.isNull()) {
			int i = mbv.getInt();
			if (i <= 0) {
				throw new MXApplicationException("plusalogs",
						"OnlyPositiveValues");
			}
		}
	}
}
