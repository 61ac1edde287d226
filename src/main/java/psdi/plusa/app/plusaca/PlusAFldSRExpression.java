/*
 * Base validation for rule expression fields. A non-empty value is parsed with PlusACMSRExp:
 * invalid text raises the parser's own exception, and valid text is replaced by its formatted
 * form.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plusa.util.PlusACMSRExp;
import psdi.util.MXException;

 /**
  * plusaca의 조건식을 재검증한다.
  */
public class PlusAFldSRExpression extends MboValueAdapter
{	
	public PlusAFldSRExpression(MboValue mbv)
	{
		super(mbv);
	}
	
	/**
	 * 조건식을 검증한다.
	 */
	public void validate() throws MXException, RemoteException
	{
		super.validate();
		MboValue mv = getMboValue();
		if(!mv.isNull())
		{
			PlusACMSRExp exp = new PlusACMSRExp();
			exp.setExp(mv.getString());
			// The two category rule fields reach this step only after their own row-level checks
			// pass.
			if(!exp.isValid())
				throw exp.getException();
			else
				mv.setValue(exp.getFormattedExp(), 11L);
		}
	}
}
