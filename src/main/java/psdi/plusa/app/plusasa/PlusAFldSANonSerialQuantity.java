/*
 * Rejects a quantity of exactly zero with the plusasa quantityZero message once the parent
 * validation passes. An empty quantity and any nonzero value, negatives included, are accepted.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * validates the quantity field.
 *
 */
public class PlusAFldSANonSerialQuantity extends MboValueAdapter {

	public PlusAFldSANonSerialQuantity(MboValue mboValue) {
		super(mboValue);
	}
	
	public void validate() throws MXException, RemoteException {
		
		super.validate();

		MboValue quantity = getMboValue();

		if (!quantity.isNull()) {
			if (quantity.getInt() == 0) {
				throw new MXApplicationException("plusasa", "quantityZero");					
			}
		}
	}



}
