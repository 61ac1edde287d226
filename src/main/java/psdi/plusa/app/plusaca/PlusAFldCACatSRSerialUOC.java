/*
 * Runs the same row checks as the serial-rule expression field but without the empty-value
 * shortcut, so the row's expression and unique key are checked even when this field is empty.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * serial uoc의 조건식을 검증한다.
 */
public class PlusAFldCACatSRSerialUOC extends PlusAFldSRExpression {

	public PlusAFldCACatSRSerialUOC(MboValue mbv) {
		super(mbv);
	}
	
	public void validate() throws MXException, RemoteException
	{
		PlusACACatSR mbo = (PlusACACatSR)getMboValue().getMbo();
		mbo.validateSRExpression();
		mbo.validateUniqueKeyUser();
		super.validate();
	}

}
