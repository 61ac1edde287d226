/*
 * Quantity field check: after the inherited validation, a non-null value below zero raises
 * OnlyPositiveValues, while zero and null are accepted.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Check qty to ensure positive values
 */
public class PlusAFldQty extends MboValueAdapter {
	
    public PlusAFldQty(MboValue mbv) {
        super(mbv);
    }
    
    public void validate() throws MXException, RemoteException {
    	super.validate();
		MboValue mbv = getMboValue();
		if (!mbv.isNull())
			if (mbv.getFloat() < 0F)
				throw new MXApplicationException("plusalogs", "OnlyPositiveValues");
	}
}
