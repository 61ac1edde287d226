/*
 * Validation for a serial suffix; a filled value must parse as a long integer.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldSerialSuffix extends MboValueAdapter {
	public PlusAFldSerialSuffix(MboValue value) {
		super(value);
	}

	public void validate() throws MXException, RemoteException {
		if (!this.getMboValue().isNull()) {
			try {
				// '0042' passes, while 'A12', ' 7' with a leading space and numbers beyond the
				// long range fail. An empty value skips the check and goes straight to
				// super.validate.
				Long.parseLong(this.getMboValue().getString());
			} catch (NumberFormatException e) {
				throw new MXApplicationException("plusanewas", "serialsuffixnotint");
			}
		}

		super.validate();
	}
}
