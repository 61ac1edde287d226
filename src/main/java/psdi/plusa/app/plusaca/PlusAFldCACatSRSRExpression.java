/*
 * Checks a serial-rule expression on a PlusACACatSR row. An empty value passes at once; otherwise
 * the row checks its expression and user unique key, and then the parent parses and reformats the
 * text.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * plusacacat의 serialrule 조건식을 검증한다.
 */
public class PlusAFldCACatSRSRExpression extends PlusAFldSRExpression
{
	public PlusAFldCACatSRSRExpression(MboValue mbv)
	{
		super(mbv);
	}

	public void validate() throws MXException, RemoteException
	{
		MboValue mv = getMboValue();
		if(mv.isNull())
			return;
		PlusACACatSR mbo = (PlusACACatSR)mv.getMbo();
		mbo.validateSRExpression();
		mbo.validateUniqueKeyUser();
		super.validate();
	}
	
}
